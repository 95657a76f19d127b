/*
 * Collects a thumbs rating and a free-text comment and posts them as a SendFeedbackRequest, moving
 * the dialog through three panels: the form, a loading indicator while the request runs, then
 * either a thanks panel or the form again with an error toast. The request object is built once in
 * onCreate with the app version and is then changed by each thumbs click and by submit, so
 * onCreate must run before onCreateView. Every click and both network outcomes arrive through
 * single-purpose listener classes that call the package-private handlers here. The network call
 * runs on a new thread and its results come back on the main thread, since both handlers touch
 * views.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.MainService;
import au.edu.drarinex.msa.data.services.dto.SendFeedbackRequest;
import au.edu.drarinex.msa.presentation.components.SVGImageView;
import au.edu.drarinex.msa.ui.ErrorReporter;

import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackDialog extends DialogFragment
{
    private View feedbackForm;
    private View loadingProgress;
    private View thanksView;

    private RelativeLayout thumbsUpButton;
    private RelativeLayout thumbsDownButton;
    private RelativeLayout thumbsNeutralButton;

    private View submitButton;

    private EditText commentsField;

    /**
     * Shared by every handler: holds the version from onCreate, the current thumbs value and, on
     * submit, the cleaned comment.
     */
    private SendFeedbackRequest request;

    private View okButton;

    /**
     * The send in flight, kept so onDestroyView can unsubscribe it; null until the first submit.
     */
    private Subscription subscription;

    public static FeedbackDialog newInstance()
    {
        FeedbackDialog dialog = new FeedbackDialog();

        Bundle args = new Bundle();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stays as the fallback when the package lookup fails, giving a version string of "Unknown
        // Android".
        String versionName = "Unknown";

        try
        {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("Feedback", e.getMessage());
        }

        request = new SendFeedbackRequest();
        request.setVersion(String.format("%1$s Android", versionName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View dialogView = inflater.inflate(R.layout.feedback_dialog_fragment, container, false);

        thumbsUpButton = (RelativeLayout) dialogView.findViewById(R.id.thumbs_up);
        thumbsDownButton = (RelativeLayout) dialogView.findViewById(R.id.thumbs_down);
        thumbsNeutralButton = (RelativeLayout) dialogView.findViewById(R.id.thumbs_neutral);
        commentsField = (EditText) dialogView.findViewById(R.id.comments_field);
        submitButton = dialogView.findViewById(R.id.submit_button);
        okButton = dialogView.findViewById(R.id.ok_button);

        feedbackForm = dialogView.findViewById(R.id.feedback_form);
        loadingProgress = dialogView.findViewById(R.id.loading_progress);
        thanksView = dialogView.findViewById(R.id.thanks_feedback);

        // Thumbs up is the default: the request value, the selected state and the icon tints are
        // all set to match before any click.
        request.setThumbs("Thumbs Up");

        // updateThumbs reads isSelected, so the selected flag has to be set first.
        thumbsUpButton.setSelected(true);
        updateThumbs();

        thumbsUpButton.setOnClickListener(FeedbackThumbsUpClickListener.create(this));
        thumbsDownButton.setOnClickListener(FeedbackThumbsDownClickListener.create(this));
        thumbsNeutralButton.setOnClickListener(FeedbackThumbsNeutralClickListener.create(this));
        submitButton.setOnClickListener(FeedbackSubmitClickListener.create(this));
        okButton.setOnClickListener(FeedbackOkClickListener.create(this));

        return dialogView;
    }

    /**
     * Each thumbs handler writes its label into the request, selects its own button and clears the
     * other two, then retints, so the rating shown and the rating sent stay in step.
     */
    final void onThumbsUpClick(View v)
    {
        request.setThumbs("Thumbs Up");

        thumbsUpButton.setSelected(true);
        thumbsNeutralButton.setSelected(false);
        thumbsDownButton.setSelected(false);

        updateThumbs();
    }

    final void onThumbsDownClick(View v)
    {
        request.setThumbs("Thumbs Down");

        thumbsUpButton.setSelected(false);
        thumbsNeutralButton.setSelected(false);
        thumbsDownButton.setSelected(true);

        updateThumbs();
    }

    final void onThumbsNeutralClick(View v)
    {
        request.setThumbs("Neutral");

        thumbsUpButton.setSelected(false);
        thumbsNeutralButton.setSelected(true);
        thumbsDownButton.setSelected(false);

        updateThumbs();
    }

    final void onSubmitClick(View v)
    {
        // Refuses to send without a rating and leaves the form in place.
        if (request.getThumbs() == null || request.getThumbs().isEmpty())
        {
            Context context = getActivity();
            CharSequence text = "Give us a thumbs up or a thumbs down!";
            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            return;
        }

        // Hides the form and shows the loading indicator until one of the two result handlers
        // swaps the panels again.
        feedbackForm.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);

        // Collapses each run of line breaks into one space: "a\r\n\nb" becomes "a b".
        request.setMessage(commentsField.getText().toString().replaceAll("(\r|\n|\r\n)+", " "));

        MainService svc = ApiFactory.createService(MainService.class, "https://api.example/api");

        // The call runs on a fresh thread; observeOn brings both callbacks back to the main
        // thread. Success goes to onFeedbackSent, any error to onFeedbackError.
        subscription = svc.sendFeedback(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FeedbackSuccessListener.create(this), FeedbackErrorListener.create(this));
    }

    /**
     * Ends the send on the thanks panel; the form stays hidden and the response itself is not
     * read.
     */
    final void onFeedbackSent(Response response)
    {
        loadingProgress.setVisibility(View.GONE);
        thanksView.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the form back with the rating and comment still in it so the user can retry, then
     * shows a toast and reports the throwable.
     */
    final void onFeedbackError(Throwable t)
    {
        loadingProgress.setVisibility(View.GONE);
        feedbackForm.setVisibility(View.VISIBLE);

        Context context = getActivity();
        CharSequence text = "We ran into a problem submitting your feedback. Maybe try again?";
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        ErrorReporter.logError(t);
    }

    /**
     * A request still in flight is dropped with the view, since both handlers change its views.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (subscription != null)
            subscription.unsubscribe();
    }

    final void onOkClick(View v)
    {
        dismiss();
    }

    /**
     * Tints the first child of each thumbs button, which must be an SVGImageView: white when that
     * button is selected, grey_400 otherwise.
     */
    private void updateThumbs()
    {
        int grey = getResources().getColor(R.color.grey_400);

        ((SVGImageView) thumbsUpButton.getChildAt(0)).setTintColor(thumbsUpButton.isSelected() ? Color.WHITE : grey);
        ((SVGImageView) thumbsNeutralButton.getChildAt(0)).setTintColor(thumbsNeutralButton.isSelected() ? Color.WHITE : grey);
        ((SVGImageView) thumbsDownButton.getChildAt(0)).setTintColor(thumbsDownButton.isSelected() ? Color.WHITE : grey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView and before the dialog is shown in onStart, so the fade and the
        // size apply from the first display.
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.FadeDialogAnimation;

        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Ninety percent of the display width, truncated: 1080 pixels gives 972.
        int width = (int) (size.x * 0.9);

        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
