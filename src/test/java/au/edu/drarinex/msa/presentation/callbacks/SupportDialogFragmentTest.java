/*
 * Opens the support dialog from the drawer and checks its two tabs. The FAQ tab lists the entries
 * of the faq string array, and the contact rows on the support tab start mail, browser and dialer
 * intents. tap finds a row by the text of one of its TextViews, clicks it and returns the intent
 * the activity started. texts flattens a view tree's text so a drawn row can be checked with
 * contains.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.viewmodels.FaqItem;

@RunWith(RobolectricTestRunner.class)
public class SupportDialogFragmentTest {

    private ContactsActivity activity;
    private View support;

    @Before
    public void openSupportFromTheDrawer() {
        assertTrue(AppTestSupport.signInAndSync());
        activity = DrawerDialogs.tapDrawerRow(DrawerDialogs.SUPPORT);
        // This dialog is in the support fragment manager, unlike the feedback dialog.
        SupportDialogFragment dialog = (SupportDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SupportDialogFragment).findFirst().get();
        support = dialog.getView();
    }

    @Test
    public void faqTabListsTheFaqArraysQuestionsAndAnswers() {
        // The two tabs are two screens inside the same dialog view, and switching swaps their
        // visibility.
        support.findViewById(R.id.faq_button).performClick();
        assertEquals(View.VISIBLE, support.findViewById(R.id.faq_screen).getVisibility());
        assertEquals(View.GONE, support.findViewById(R.id.support_screen).getVisibility());

        // Each array item holds a question and an answer joined by a pipe; the adapter's FaqItems
        // must split it so that rejoining them with a pipe gives the item back exactly.
        String[] faq = activity.getResources().getStringArray(R.array.faq);
        LinearListView list = (LinearListView) support.findViewById(R.id.faq_list);
        assertEquals(faq.length, list.getAdapter().getCount());
        for (int i = 0; i < faq.length; i++) {
            FaqItem item = (FaqItem) list.getAdapter().getItem(i);
            assertEquals(faq[i], item.getQuestion() + "|" + item.getAnswer());
        }
        // Only the first drawn row is checked, and only for its question, the text before the
        // pipe; the pipe is escaped because split takes a regex.
        assertTrue(texts(list.getChildAt(0)).contains(faq[0].split("\\|")[0]));

        // The support button brings the support screen back.
        support.findViewById(R.id.support_button).performClick();
        assertEquals(View.VISIBLE, support.findViewById(R.id.support_screen).getVisibility());
    }

    @Test
    public void contactTextsOpenMailBrowserAndDialer() {
        // Each row is found by the app string it shows, so these checks follow the string
        // resources.
        Intent mail = tap(R.string.support_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@drarinex.example", mail.getData().getSchemeSpecificPart());
        Intent web = tap(R.string.support_web);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://support.drarinex.example", web.getData().toString());
        Intent phone = tap(R.string.support_phone);
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        // The dial intent keeps the number's spaces as they are.
        assertEquals("tel:+61 8 0000 0000", phone.getData().toString());
    }

    /**
     * A null from findText makes the click throw a NullPointerException; getNextStartedActivity
     * removes the intent it returns, so each tap sees only its own intent.
     */
    private Intent tap(int text) {
        findText(support, activity.getString(text)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row holding the text: the row takes the tap. */
    private static View findText(View view, String text) {
        // The whole text must match exactly; the search is depth-first, so the first match found
        // is used.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in the tree shows exactly this text.
        return null;
    }

    /**
     * Each TextView's text is followed by a newline, in depth-first order; subclasses such as
     * Button count as TextViews, and other leaves add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
