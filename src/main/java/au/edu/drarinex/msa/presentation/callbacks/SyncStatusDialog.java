/*
 * Shows the current user's sync state as one of three layouts chosen in onCreateView: success with
 * the last sync time, failure, or in progress. The choice combines SyncManager's progress with the
 * user's last-sync result and timeline status. Confirm closes the dialog; retry, where the layout
 * has one, requests a new sync first. The window is sized to 80% of the display width.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.sync.SyncManager;

public class SyncStatusDialog extends DialogFragment
{
    private MSA app;

    public static SyncStatusDialog newInstance()
    {
        SyncStatusDialog dialog = new SyncStatusDialog();

        Bundle args = new Bundle();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.app = ((MSA) getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View dialogView = null;

        User user = app.getAccountManager().getCurrentUser();
        // Success needs all three: no sync progress reported, the last sync succeeded, and the
        // timeline status is exactly "FINISHED".
        if (SyncManager.getProgress() == null && user.wasLastSyncSuccessful() && "FINISHED".equals(user.getPopulateTimelineStatus())){
            dialogView = inflater.inflate(R.layout.planner_sync_success_dialog_fragment, container, false);

            DateTime time = new DateTime(user.getLastSyncTime());

            TextView messageView = (TextView) dialogView.findViewById(R.id.sync_message);
            // The layout's own text is the format string: the first placeholder gets the medium
            // date, the second the 24-hour time, such as 14:05.
            messageView.setText(String.format(messageView.getText().toString(), time.toString(DateTimeFormat.mediumDate()), time.toString("HH:mm")));

            View buttonContainer = dialogView.findViewById(R.id.retry_button_container);
            // No retry is offered after a success.
            buttonContainer.setVisibility(View.GONE);
        } else if (SyncManager.getProgress() == null && !user.wasLastSyncSuccessful() ||
            "ERROR".equals(user.getPopulateTimelineStatus())){
            // Reached when no progress is reported and the last sync failed, or whenever the
            // status is "ERROR", even while a sync runs, since && binds before ||.
            dialogView = inflater.inflate(R.layout.planner_sync_fail_dialog_fragment, container, false);
        } else {
            // Everything else, for example a successful last sync whose status is neither
            // "FINISHED" nor "ERROR", shows the progress layout.
            dialogView = inflater.inflate(R.layout.planner_sync_progress_dialog_fragment, container, false);
        }

        if (dialogView != null)
        {
            dialogView
                    .findViewById(R.id.confirm_button)
                    .setOnClickListener(SyncConfirmClickListener.create(this));

            View syncRetryButton = dialogView.findViewById(R.id.retry_button);

            if (syncRetryButton != null)
            {
                syncRetryButton.setOnClickListener(SyncRetryClickListener.create(this));
            }
        }

        return dialogView;
    }

    final void onConfirmClick(View v)
    {
        dismiss();
    }

    final void onRetryClick(View v){
        SyncManager.requestSync(true);
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.FadeDialogAnimation;

        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Narrower than the calendar and feedback dialogs: 80% of a 1080-pixel display is 864.
        int width = (int) (size.x * 0.8);

        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
