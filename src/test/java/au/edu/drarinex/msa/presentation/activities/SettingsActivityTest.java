/*
 * Drives the settings screen under Robolectric after a signed-in sync, checking that each choice
 * is written to the default shared preferences and changes what this and other screens show. The
 * @Before method signs in, opens a fresh SettingsActivity and idles the main looper, so every test
 * starts from synced data. Helpers read the study-period list from its adapter, open a theme
 * dialog and tap the page with a given name, or build a ContactsActivity to read its drawer's week
 * label. Each test clicks a control, then compares the stored preference key with what the views
 * show.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.dashboard.ThemePreviewFragment;
import au.edu.drarinex.msa.presentation.viewmodels.GroupRank;
import au.edu.drarinex.msa.ui.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;
    /**
     * The app's default shared preferences, the store the settings screen writes to and the
     * assertions read back.
     */
    private SharedPreferences prefs;

    @Before
    public void signInSyncAndOpenSettings() {
        // Setup fails outright if sign-in or sync fails, so no test runs against an empty
        // database.
        assertTrue(AppTestSupport.signInAndSync());
        prefs = PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app());
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(AppTestSupport.app(), SettingsActivity.class)).setup().get();
        // Lets work posted during setup finish before a test reads the lists.
        AppTestSupport.idleMain();
    }

    /**
     * Renders each adapter item as group name, rank and an optional " selected" suffix, for
     * example "Semester 4 selected", so a whole list compares as one string.
     */
    private List<String> groups() {
        LinearListView list = (LinearListView) activity.findViewById(R.id.study_period_group_list);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GroupRank rank = (GroupRank) list.getAdapter().getItem(i);
            groups.add(rank.group.getGroupName() + " " + rank.rank + (rank.selected ? " selected" : ""));
        }
        return groups;
    }

    /**
     * Builds a separate ContactsActivity and waits until its drawer week text is non-empty,
     * because the label may be filled after setup; the text then shows which study-period group
     * the rest of the app uses.
     */
    private String weekLabel() {
        ContactsActivity other = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(AppTestSupport.app(), ContactsActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> ((TextView) other.findViewById(R.id.drawer_week)).getText().length() > 0);
        return ((TextView) other.findViewById(R.id.drawer_week)).getText().toString();
    }

    @Test
    public void groupsAreRankedByUnitsAndTappingOneSavesIt() {
        // The order and ranks come from the synced units, and the first group starts out selected.
        assertEquals("[Semester 4 selected, Trimester 1]", groups().toString());
        String semesterWeek = weekLabel();

        LinearListView list = (LinearListView) activity.findViewById(R.id.study_period_group_list);
        // Clicking the second row picks Trimester, which is stored as "Trimester|MAIN".
        list.getChildAt(1).performClick();

        assertEquals("Trimester|MAIN", prefs.getString("study_period_group", null));
        assertEquals("[Semester 4, Trimester 1 selected]", groups().toString());
        // A new ContactsActivity showing a different week proves the choice reaches other screens,
        // not just this list.
        assertNotEquals(semesterWeek, weekLabel());
    }

    /**
     * Opens the theme dialog from a panel, then walks its child fragments in order for the page
     * whose THEME argument has the given name and taps that page's select button. Every page
     * skipped must be a ThemePreviewFragment, and no match throws an AssertionError naming the
     * theme. The dialog is taken as the first fragment in the activity's manager, so no other
     * fragment may be attached at that moment.
     */
    private void chooseTheme(int panel, String name) {
        activity.findViewById(panel).performClick();
        AppTestSupport.idleMain();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (name.equals(((au.edu.drarinex.msa.presentation.viewmodels.Theme) page.getArguments().getParcelable("THEME")).name)) {
                page.getView().findViewById(R.id.theme_preview_select_button).performClick();
                AppTestSupport.idleMain();
                return;
            }
            assertTrue(page instanceof ThemePreviewFragment);
        }
        throw new AssertionError("no page for " + name);
    }

    @Test
    public void aChosenDashboardThemeIsSavedAndShown() {
        // Choosing twice checks that a later choice overwrites the earlier one.
        chooseTheme(R.id.dashboard_theme_background_panel, "elsie");
        chooseTheme(R.id.dashboard_theme_background_panel, "peach");
        assertEquals("peach", prefs.getString("dashboard_theme", null));
        // An empty fragment list shows that the dialog dismissed itself after the selection.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(activity.getResources().getColor(R.color.sumo_peach),
                ((ColorDrawable) activity.findViewById(R.id.dashboard_theme_background_panel).getBackground()).getColor());

        // Opened again, the preview pager starts at the saved theme.
        activity.findViewById(R.id.dashboard_theme_background_panel).performClick();
        AppTestSupport.idleMain();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Peach sits at index 1 in the pager, so the pager opened at the saved theme rather than
        // at index 0.
        assertEquals(1, ((android.support.v4.view.ViewPager) dialog.getView().findViewById(R.id.themes_preview_pager)).getCurrentItem());
    }

    @Test
    public void aChosenUnitThemeIsSavedAndRecoloursTheUnits() {
        chooseTheme(R.id.unit_theme_background_panel, "lunar");
        assertEquals("lunar", prefs.getString("unit_theme", null));
        List<Integer> lunar = new ArrayList<>();
        // Takes the first five colours of the lunar palette; every unit's colour must be one of
        // them, and a failure reports the unit code.
        java.util.Iterator<Integer> palette = ThemeUtils.getPaletteIterator(activity, "", "lunar");
        for (int i = 0; i < 5; i++) {
            lunar.add(palette.next());
        }
        for (Unit unit : Unit.listAll(Unit.class)) {
            assertTrue(unit.getUnitCode(), lunar.contains(unit.getColor(activity)));
        }
    }

    @Test
    public void nightModeIsSavedAndSettingsRestartsInIt() {
        // The click stores "dark" and finishes the activity so that it can restart in the new
        // mode.
        activity.findViewById(R.id.night_mode_button).performClick();
        assertEquals("dark", prefs.getString("generic_theme", null));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());

        // Rebuilds the screen from the recorded restart intent, as the platform would. In dark
        // mode the night button is disabled and the day button enabled.
        SettingsActivity dark = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertFalse(dark.findViewById(R.id.night_mode_button).isEnabled());
        assertTrue(dark.findViewById(R.id.day_mode_button).isEnabled());
    }

    @Test
    public void backAndUpReturnToTheDashboard() {
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent started by navigateToMain.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.navigateToMain(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
