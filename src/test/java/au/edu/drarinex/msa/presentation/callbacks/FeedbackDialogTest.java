/*
 * Opens the feedback dialog from the drawer of a signed-in screen and drives its form with a
 * thumbs choice, a comment and submit. send hides the form at once; each test then waits for the
 * asynchronous outcome. The tests check what the test server stored, the toast and the form state
 * after a failed send, and that dismissing the dialog while a send fails reports no crash.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    private FeedbackDialog dialog;
    private View feedback;

    @Before
    public void openFeedbackFromTheDrawer() {
        assertTrue(AppTestSupport.signInAndSync());
        // This dialog is in the platform fragment manager, not the support one.
        dialog = (FeedbackDialog) DrawerDialogs.tapDrawerRow(DrawerDialogs.FEEDBACK)
                .getFragmentManager().getFragments().stream().filter(f -> f instanceof FeedbackDialog).findFirst().get();
        feedback = dialog.getView();
    }

    private void send(int thumbs, String comment) {
        feedback.findViewById(thumbs).performClick();
        ((EditText) feedback.findViewById(R.id.comments_field)).setText(comment);
        feedback.findViewById(R.id.submit_button).performClick();
        // Submitting hides the form before any reply comes back; every test passes through this
        // state.
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback_form).getVisibility());
    }

    @Test
    public void feedbackSentReachesTheServerAndThanks() {
        // Counts the feedback already stored so the test holds however much the shared server
        // received before.
        int before = AppTestSupport.server().state().feedback().size();
        // The CRLF inside the comment is expected to reach the server as a single space.
        send(R.id.thumbs_down, "The planner\r\nis slow");
        assertTrue(AppTestSupport.waitFor(() -> feedback.findViewById(R.id.thanks_feedback).getVisibility() == View.VISIBLE));

        List<JsonObject> sent = AppTestSupport.server().state().feedback();
        assertEquals(before + 1, sent.size());
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("Thumbs Down", last.get("thumbs").getAsString());
        assertEquals("The planner is slow", last.get("message").getAsString());
        // Only the platform suffix of the version string is checked.
        assertTrue(last.get("version").getAsString().endsWith(" Android"));
    }

    @Test
    public void withTheServerUnreachableTheFormReturnsWithTheError() {
        // Keeps the API base the app reads from this system property, so finally can put it back
        // for later tests.
        String api = System.getProperty("msa.api");
        // No server listens on port 1.
        System.setProperty("msa.api", "http://127.0.0.1:1");
        try {
            send(R.id.thumbs_up, "hello");
            // The form comes back once the request fails.
            assertTrue(AppTestSupport.waitFor(() -> feedback.findViewById(R.id.feedback_form).getVisibility() == View.VISIBLE));
        } finally {
            System.setProperty("msa.api", api);
        }
        assertEquals("We ran into a problem submitting your feedback. Maybe try again?", ShadowToast.getTextOfLatestToast());
        // The typed comment stays in the field so it can be sent again.
        assertEquals("hello", ((EditText) feedback.findViewById(R.id.comments_field)).getText().toString());
        assertEquals(View.GONE, feedback.findViewById(R.id.thanks_feedback).getVisibility());
    }

    @Test
    public void closedWhileSendingItEndsQuietlyWhenTheSendFails() {
        // The first call, with 0, is made before anything is sent; the later call, with 1000, must
        // return an empty list.
        AppTestSupport.crashes(0);
        // With the server stopped, the send fails while the dialog is being dismissed.
        AppTestSupport.stopServer();
        send(R.id.thumbs_up, "hello");
        dialog.dismiss();
        // Forces the dismissal to complete before the crash check.
        dialog.getActivity().getFragmentManager().executePendingTransactions();
        assertEquals(List.of(), AppTestSupport.crashes(1000));
    }
}
