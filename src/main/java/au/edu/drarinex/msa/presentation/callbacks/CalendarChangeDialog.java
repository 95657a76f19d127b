/*
 * Shows a calendar-change notice as a dialog 90% of the screen wide, with a confirm button that
 * closes it and an optional settings button that opens SettingsActivity. Clicks reach the
 * package-private onConfirmClick and onSettingsClick through two small listener classes in this
 * package. onCreateView wires the buttons, and onActivityCreated then sets the window's animation
 * and size before the dialog is shown.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.SettingsActivity;

public class CalendarChangeDialog extends DialogFragment
{
    private MSA app;

    /**
     * The arguments bundle is empty and nothing reads it back.
     */
    public static CalendarChangeDialog newInstance()
    {
        CalendarChangeDialog dialog = new CalendarChangeDialog();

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
        View dialogView = inflater.inflate(R.layout.dashboard_calendar_change_dialog_fragment, container, false);

        if (dialogView != null)
        {
            dialogView
                    .findViewById(R.id.confirm_button)
                    .setOnClickListener(CalendarConfirmClickListener.create(this));

            // The settings button is optional: a layout without it simply gets no settings
            // listener.
            View calendarSettingsButton = dialogView.findViewById(R.id.settings_button);

            if (calendarSettingsButton != null)
            {
                calendarSettingsButton.setOnClickListener(CalendarSettingsClickListener.create(this));
            }
        }

        return dialogView;
    }

    final void onConfirmClick(View v)
    {
        dismiss();
    }

    final void onSettingsClick(View v){
        final Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // NEW_TASK with CLEAR_TASK finishes the activities in the task SettingsActivity would
        // join, so it starts as a fresh root and back cannot return to the screen that showed this
        // dialog; the dialog is not dismissed here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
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

        // Truncates to whole pixels: a 1080-pixel-wide display gives 972, a 1079-pixel one gives
        // 971.
        int width = (int) (size.x * 0.9);

        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
