/*
 * Tests the navigation drawer as MainActivity carries it, after a sign-in and sync against the
 * test server. It covers the drawer rows and header, the night and day theme buttons, the hidden
 * force-sync button, logout, and the rules for the week label. MainScreen.start supplies the
 * controller kept here, so the theme tests can reach the activity after it is recreated. clickRow
 * taps a row, advances the main looper 300 ms for the drawer's delayed navigation, and returns the
 * next started intent or null.
 */
package au.edu.drarinex.msa.presentation.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.activities.LoginActivity;
import au.edu.drarinex.msa.presentation.activities.MainActivity;
import au.edu.drarinex.msa.presentation.activities.MainScreen;
import au.edu.drarinex.msa.presentation.activities.PlannerActivity;
import au.edu.drarinex.msa.presentation.activities.SettingsActivity;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;
import au.edu.drarinex.msa.presentation.callbacks.FeedbackDialog;
import au.edu.drarinex.msa.presentation.callbacks.SupportDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

    /**
     * activity stays the first instance, while controller.get() gives whichever instance is
     * current after a recreation.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void signInSyncAndOpen() {
        assertTrue(AppTestSupport.signInAndSync());
        controller = MainScreen.start();
        activity = controller.get();
    }

    private Intent clickRow(int position) {
        ListView rows = activity.findViewById(R.id.drawer_list);
        rows.performItemClick(rows.getChildAt(position), position, position);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
        // getNextStartedActivity removes the intent it returns, so each row sees only the start
        // its own tap caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String shown(TextView view) {
        // The no-break space is listed separately because \s in a Java regex does not match it;
        // every kind of space is stripped, so labels compare however their text is spaced.
        return view.getText().toString().replaceAll("[\\s\u00a0]", "");
    }

    @Test
    public void drawerRowsOpenTheirScreensUnderAHeaderOfTodayAndTheStudyWeek() {
        // The dashboard's Menu button opens the drawer at the right.
        activity.findViewById(R.id.drawer_toggle_button).performClick();
        MainScreen.settle(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
        // Seven rows in this order; positions 0 to 6 used below follow it.
        assertTrue(MainScreen.texts(activity.findViewById(R.id.drawer_list))
                .startsWith("Dashboard\nPlanner\nUnits\nContacts\nSettings\nSupport\nFeedback\n"));
        assertTrue(((TextView) activity.findViewById(R.id.drawer_date)).getText().toString()
                .startsWith(DateTime.now().dayOfWeek().getAsText() + " " + DateTime.now().getDayOfMonth()));
        // The seeded second semester started five weeks before this week's Monday.
        assertEquals("WK5.TUITIONWEEK", shown(activity.findViewById(R.id.drawer_week)));

        // Dashboard is the current screen, so tapping its row starts nothing.
        assertNull(clickRow(0));
        assertEquals(PlannerActivity.class.getName(), clickRow(1).getComponent().getClassName());
        assertEquals(UnitsActivity.class.getName(), clickRow(2).getComponent().getClassName());
        assertEquals(ContactsActivity.class.getName(), clickRow(3).getComponent().getClassName());
        Intent settings = clickRow(4);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, settings.getFlags());
        // Support and Feedback open dialogs instead of activities: one goes in the support
        // fragment manager and one in the platform manager.
        clickRow(5);
        clickRow(6);
        // Runs the posted fragment transactions so both dialogs are added.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SupportDialogFragment));
        assertNotNull(activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof FeedbackDialog).findFirst().orElse(null));
    }

    @Test
    public void nightAndDayButtonsSaveTheThemeAndRecreateTheScreen() {
        // Tapping the unselected night icon saves dark and recreates the activity;
        // controller.get() then returns the new instance.
        activity.findViewById(R.id.night_mode_button_icon_unselected).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("dark", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.generic_theme), null));
        MainActivity night = controller.get();
        // A reference comparison: the instance must be a different object after the recreation.
        assertFalse(night == activity);
        assertEquals(View.VISIBLE, night.findViewById(R.id.night_mode_button_icon_selected).getVisibility());
        assertEquals(View.GONE, night.findViewById(R.id.night_mode_button_icon_unselected).getVisibility());

        night.findViewById(R.id.day_mode_button_icon_unselected).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("light", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.generic_theme), null));
        MainActivity day = controller.get();
        assertEquals(View.VISIBLE, day.findViewById(R.id.day_mode_button_icon_selected).getVisibility());

        // A theme saved by another screen (Settings) recreates this one when it comes back.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(activity.getString(R.string.generic_theme), "dark").commit();
        // The stored theme no longer matches the one this screen was built with, and resuming is
        // expected to recreate it.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get() == day);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.night_mode_button_icon_selected).getVisibility());
    }

    @Test
    public void forceSyncStaysHiddenAndWouldRequestASync() {
        // Hidden, but performClick runs its listener whatever the visibility.
        View forceSync = activity.findViewById(R.id.force_sync_button);
        assertEquals(View.GONE, forceSync.getVisibility());
        // The sync just ran, so opening the dashboard requested none.
        assertFalse(AppTestSupport.syncRequested());
        forceSync.performClick();
        assertTrue(AppTestSupport.syncRequested());
    }

    @Test
    public void logoutRemovesTheAccountAndOpensTheLoginAsANewTask() {
        // Logout must remove the stored user and start login with both flags, so the old task with
        // the dashboard is cleared.
        activity.findViewById(R.id.logout_button).performClick();
        AppTestSupport.idleMain();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(AppTestSupport.app().getAccountManager().hasStoredUser());
    }

    @Test
    public void weekLabelKeepsOnlyStudyCodesAndFallsBackToWhatIsKnown() {
        // Each of the six codes counts as a study date type; the code is passed as the message so
        // a failure names it.
        for (String code : new String[] {"SWK", "TFW", "OW", "EXP", "TW", "SBRK"}) {
            assertTrue(code, NavigationDrawerActivity.isStudyDateType(entry(code, "x")));
        }
        // WK is not one of them, and the match is case-sensitive, so lower-case tw is rejected.
        assertFalse(NavigationDrawerActivity.isStudyDateType(entry("WK", "5")));
        assertFalse(NavigationDrawerActivity.isStudyDateType(entry("tw", "x")));

        TextView week = activity.findViewById(R.id.drawer_week);
        NavigationDrawerActivity drawer = activity;
        // With no current entry, the label falls back to the week number set by the sync, which
        // reads WK5 once whitespace is stripped.
        drawer.setCurrentEntry(null);
        drawer.updateWeekLabel();
        assertEquals("WK5", shown(week));
        // With no week number, a study entry's date type is shown in upper case.
        drawer.setWeekNumber(null);
        drawer.setCurrentEntry(entry("SBRK", "Study Break"));
        drawer.updateWeekLabel();
        assertEquals("STUDYBREAK", shown(week));
        // With neither known, the label says the date is not in a study period.
        drawer.setCurrentEntry(null);
        drawer.updateWeekLabel();
        assertEquals("NOTINSTUDYPERIOD", shown(week));
    }

    /**
     * Only code and type are set; the checks above show that isStudyDateType decides by the code
     * alone.
     */
    private static AcademicCalendarEntry entry(String code, String type) {
        AcademicCalendarEntry entry = new AcademicCalendarEntry();
        entry.setDateTypeCode(code);
        entry.setDateType(type);
        return entry;
    }
}
