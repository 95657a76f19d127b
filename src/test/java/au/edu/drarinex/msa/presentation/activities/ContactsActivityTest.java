/*
 * Robolectric tests of the contacts screen. Each test signs in and syncs against the stub server,
 * starts ContactsActivity with an optional target extra, and checks what the portal, the unit
 * contact list, the staff search and the contact dialogs show. Lists are compared as strings built
 * by labels. Loading happens on other threads, so the helpers idle the main looper or poll with
 * waitFor after each click before reading views.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;
import au.edu.drarinex.msa.presentation.dashboard.ContactsFragment;
import au.edu.drarinex.msa.presentation.dashboard.DrarinexSearchFragment;
import au.edu.drarinex.msa.presentation.dashboard.PortalFragment;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /**
     * Set by start and read by every helper, so start must run before any of them.
     */
    private ContactsActivity activity;

    @Before
    public void signInAndSync() {
        // Setup fails if the sync reports failure, so every test begins with synced data in the
        // database.
        assertTrue(AppTestSupport.signInAndSync());
    }

    private ContactsActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume so the views exist before
        // any checks. The wait below ends at once when a target extra puts another fragment in
        // front of the portal, and after 10 seconds it gives up without failing.
        activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        // The portal's recent contacts load on another thread.
        AppTestSupport.waitFor(() -> !(shown() instanceof PortalFragment)
                || ((LinearListView) activity.findViewById(R.id.recent_contacts_list)).getAdapter() != null);
        return activity;
    }

    private Intent intent() {
        return new Intent(AppTestSupport.app(), ContactsActivity.class);
    }

    private Fragment shown() {
        // The fragment currently in the container, which tells the tests which screen is in front.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> labels(Adapter adapter) {
        List<String> labels = new ArrayList<>();
        // A null adapter gives an empty list instead of throwing, so a list that has not been
        // filled yet reads as [].
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // UnitContact is checked first. For example, a contact under COMP2001 named Maria
            // Lopez becomes "COMP2001 Maria Lopez". Items that are neither type fall back to
            // String.valueOf.
            labels.add(item instanceof UnitContact
                    ? ((UnitContact) item).getUnit().getUnitCode() + " " + ((UnitContact) item).getContact().getDisplayName()
                    : item instanceof DisplayContact ? ((DisplayContact) item).getDisplayName() : String.valueOf(item));
        }
        return labels;
    }

    private List<String> unitContacts() {
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.contact_list);
        return labels(list.getAdapter());
    }

    private List<String> recentContacts() {
        return labels(((LinearListView) activity.findViewById(R.id.recent_contacts_list)).getAdapter());
    }

    /** Opens unit contacts from the portal tile and picks the study period shown as label. */
    private void openUnitContacts(String studyPeriod) {
        // Clicking the tile swaps in the unit contacts fragment; idling lets that change settle
        // before the period selector is looked up.
        activity.findViewById(R.id.units_tile).performClick();
        AppTestSupport.idleMain();
        choosePeriod(studyPeriod);
    }

    private void choosePeriod(String studyPeriod) {
        RadioGroup periods = (RadioGroup) activity.findViewById(R.id.study_period_selector);
        // Every button whose text matches is clicked. A label with no match clicks nothing and
        // leaves the current period selected.
        for (int i = 0; i < periods.getChildCount(); i++) {
            RadioButton period = (RadioButton) periods.getChildAt(i);
            if (period.getText().toString().equals(studyPeriod)) {
                period.performClick();
            }
        }
        AppTestSupport.idleMain();
    }

    private void clickContact(int position) {
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.contact_list);
        // Clicks go to the wrapped ListView inside the sticky-header view. position is passed as
        // both the position and the id.
        list.getWrappedList().performItemClick(null, position, position);
        AppTestSupport.idleMain();
    }

    private static String shownDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so an assertion can tell a missing dialog from a
        // wrong title.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString() : null;
    }

    @Test
    public void portalShowsTheFacultiesAndOpensItsTiles() {
        start(intent());
        AdapterView grid = (AdapterView) activity.findViewById(R.id.faculty_grid);
        assertEquals("[Faculty of Business and Law, Faculty of Health Sciences, Faculty of Humanities, Faculty of Science and Engineering]",
                labels(grid.getAdapter()).toString());

        activity.findViewById(R.id.drarinex_tile).performClick();
        AppTestSupport.idleMain();
        assertTrue(shown() instanceof DrarinexSearchFragment);

        // Back pops the search fragment so the portal's tiles are reachable again.
        activity.onBackPressed();
        AppTestSupport.idleMain();
        activity.findViewById(R.id.units_tile).performClick();
        AppTestSupport.idleMain();
        assertTrue(shown() instanceof ContactsFragment);
    }

    @Test
    public void leavingThePortalBeforeItsRecentContactsArriveEndsQuietly() {
        // Called with 0 to install the recording handler and discard anything recorded earlier,
        // before the activity runs.
        AppTestSupport.crashes(0);
        // The activity is stopped and destroyed with no waiting, so the recent-contacts load is
        // still pending when it goes away.
        Robolectric.buildActivity(ContactsActivity.class, intent()).create().start().stop().destroy();
        // Idles for one second, so a late result delivered to the destroyed activity would show up
        // as a recorded crash.
        assertEquals(List.of(), AppTestSupport.crashes(1000));
    }

    @Test
    public void unitContactsListAStudyPeriodsContactsUnderTheirUnits() {
        start(intent());
        openUnitContacts("Semester 2");
        assertEquals("[COMP2001 Maria Lopez, COMP2001 James Chen, HUMN2010 Anne Okafor]", unitContacts().toString());
        choosePeriod("Semester 1");
        assertEquals("[HLTH1001 Tom Walsh]", unitContacts().toString());
    }

    @Test
    public void facultyTileListsThatFacultysContacts() {
        start(intent());
        AdapterView grid = (AdapterView) activity.findViewById(R.id.faculty_grid);
        // Position 3 is the fourth entry in the grid order checked in the portal test, Faculty of
        // Science and Engineering.
        grid.performItemClick(null, 3, 3);
        AppTestSupport.idleMain();
        assertEquals("[COMP2001 Maria Lopez, COMP2001 James Chen]", unitContacts().toString());
    }

    @Test
    public void targetUnitOpensThatUnitsContacts() {
        // Looks the unit up in the synced database so that the extra carries a stored Unit.
        Unit unit = Unit.find(Unit.class, "unit_code = ?", "HUMN2010").get(0);
        start(intent().putExtra("targetUnit", unit));
        assertEquals("[HUMN2010 Anne Okafor]", unitContacts().toString());
    }

    @Test
    public void staffSearchListsTheMatchingStaffAndABlankNameNone() {
        start(intent());
        activity.findViewById(R.id.drarinex_tile).performClick();
        AppTestSupport.idleMain();
        View view = shown().getView();
        EditText name = (EditText) ((ViewGroup) view).getChildAt(0);
        ListView list = (ListView) ((ViewGroup) view).getChildAt(1);

        name.setText("lop");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result arrives from another thread, so the test waits until the adapter is
        // set.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("[Maria Lopez]", labels(list.getAdapter()).toString());

        list.performItemClick(null, 0, 0);
        AppTestSupport.idleMain();
        assertEquals("Maria Lopez", shownDialogTitle());

        // A single space counts as a blank name. The count is read without waiting, so the empty
        // result must already be in place when onEditorAction returns.
        name.setText(" ");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aSelectedContactShowsItsDetailsAndIsThenARecentContact() {
        start(intent());
        // Nothing has been picked yet with this test's fresh data, so the portal starts with no
        // recent contacts.
        assertEquals("[]", recentContacts().toString());
        openUnitContacts("Semester 2");
        // Position 1 is James Chen in the Semester 2 list [COMP2001 Maria Lopez, COMP2001 James
        // Chen, HUMN2010 Anne Okafor].
        clickContact(1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("James Chen", shownDialogTitle());
        String details = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(details, details.contains("Tutor") && details.contains("james.chen@staff.example"));
        dialog.dismiss();

        // Back returns to the portal, whose recent contacts load on another thread, hence the
        // wait.
        activity.onBackPressed();
        AppTestSupport.waitFor(() -> !recentContacts().isEmpty());
        assertEquals("[James Chen]", recentContacts().toString());
    }

    @Test
    public void targetDisplayContactShowsThatContactAndMarksTheStoredOne() {
        // The second lookup after start reads the stored row afresh. That shows the activity
        // recorded the contact time in storage, not only on the object passed in the extra.
        Contact contact = Contact.find("S1003", "Unit Coordinator");
        start(intent().putExtra("targetDisplayContact", contact));
        assertEquals("Anne Okafor", shownDialogTitle());
        assertTrue(Contact.find("S1003", "Unit Coordinator").getLastContactDateTime() != null);
    }
}
