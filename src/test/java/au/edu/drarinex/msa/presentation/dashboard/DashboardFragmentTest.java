/*
 * Robolectric tests of the main screen's dashboard: the header with today, the teaching week and a
 * greeting, the agenda cards built from the synced study timeline, the tile grid and its saved
 * order, the one-time calendar change notice and the colour palette. Before each test the seeded
 * student is signed in. A test may alter that student's entries on the server through change or
 * postUserEvent, and must do so before syncAndOpen, because the screen shows only what the sync
 * stored. Both helpers queue an undo in restore, and the @After method replays those undos so that
 * later tests see the server as seeded.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import apistub.ApiState;
import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.presentation.activities.ContactsActivity;
import au.edu.drarinex.msa.presentation.activities.MainActivity;
import au.edu.drarinex.msa.presentation.activities.MainScreen;
import au.edu.drarinex.msa.presentation.activities.PlannerActivity;
import au.edu.drarinex.msa.presentation.activities.SettingsActivity;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;
import au.edu.drarinex.msa.presentation.callbacks.CalendarChangeDialog;
import au.edu.drarinex.msa.presentation.callbacks.FeedbackDialog;
import au.edu.drarinex.msa.presentation.callbacks.StudyCalendarDetailsDialog;
import au.edu.drarinex.msa.ui.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /** Undoes the test's changes to the stand-in server, which all tests of a run share. */
    private final List<Runnable> restore = new ArrayList<>();

    /**
     * Kept so that tests can recreate, pause and resume the same activity; it stays null until
     * syncAndOpen runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void signIn() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
    }

    @After
    public void restoreServer() {
        // Undos run in the order they were queued, and forEach stops at the first one that throws,
        // so any later undos are then skipped.
        restore.forEach(Runnable::run);
    }

    /**
     * The sync has to succeed before the activity starts, so the cards are built from the freshly
     * stored timeline; every server change a test makes must come before this call.
     */
    private void syncAndOpen() {
        assertTrue(AppTestSupport.runSync());
        controller = MainScreen.start();
        activity = controller.get();
    }

    private String shown(int id) {
        // Removes plain and no-break spaces, so "WK 5. TUITION WEEK" compares as
        // "WK5.TUITIONWEEK"; this is why the expected strings below have no spaces.
        return MainScreen.texts(activity.findViewById(id)).replaceAll("[ \u00a0]", "");
    }

    private ViewGroup agenda() {
        return activity.findViewById(R.id.agenda_list);
    }

    @Test
    public void overviewShowsTodayTheWeekAGreetingAndCardsOfTheSyncedTimeline() throws Exception {
        // The event goes to the server through the API, not into the local database, so the app
        // only learns of it through the sync below; the returned id is later matched against the
        // details dialog.
        String event = postUserEvent("Study group", DateTime.now().plusHours(3));
        // A class moved to an hour from now gives the next-class card one to show on any day.
        DateTime soon = DateTime.now().plusHours(1);
        // serverEntries is sorted by start, so get(0) is the earliest entry; only its start and
        // end are replaced, which moves it to an hour from now.
        change(serverEntries().get(0), "{dateTimeStart: '" + soon + "', dateTimeEnd: '" + soon.plusHours(1) + "'}");
        syncAndOpen();

        DateTime now = DateTime.now();
        // Only the start of the header is checked: the weekday name joined to the day of the month
        // once the spaces are removed.
        assertTrue(shown(R.id.dashboard_date).startsWith(now.dayOfWeek().getAsText() + now.getDayOfMonth()));
        // The seeded second semester started five weeks before this week's Monday.
        assertEquals("WK5.TUITIONWEEK\n", shown(R.id.dashboard_week));
        assertTrue(MainScreen.texts(activity.findViewById(R.id.heads_up)).contains("Alex"));

        // Next class, the academic Alert of tomorrow, then the student's own event.
        List<StudyCalendarEntry> classes = StudyCalendarEntry.find(AppTestSupport.app().getAccountManager().getCurrentUser(),
                now, now.plusHours(48)).stream().filter(e -> !e.getIsUserCreated()).collect(Collectors.toList());
        String cards = MainScreen.texts(agenda());
        // In a regex, ".*" stops at a newline, so each card must be exactly a title line followed
        // by one line of any text; the whole string must match, which means exactly these three
        // cards in this order.
        String expected = classes.get(0).getSubject() + "\n.*\n"
                + "Census date: last day to withdraw without financial penalty\n.*\nStudy group\n.*\n";
        assertTrue(cards, cards.matches(expected));

        // The second-to-last card is the Alert. Clicking it must open the planner at the start of
        // tomorrow, and the delta of one day in milliseconds accepts any value within a day of
        // that.
        agenda().getChildAt(agenda().getChildCount() - 2).performClick();
        Intent planner = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerActivity.class.getName(), planner.getComponent().getClassName());
        assertEquals(now.plusDays(1).withTimeAtStartOfDay().getMillis(), planner.getLongExtra("INIT_DATE", 0), 24 * 3600 * 1000L);

        // The last card is the student's own event; its details dialog appears only after the main
        // looper runs.
        agenda().getChildAt(agenda().getChildCount() - 1).performClick();
        AppTestSupport.idleMain();
        StudyCalendarDetailsDialog details = (StudyCalendarDetailsDialog) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof StudyCalendarDetailsDialog).findFirst().get();
        // The dialog receives the entry as a Parcelable under STUDY_ENTRY, and its guid equals the
        // id the server returned for the POST.
        assertEquals(event, ((StudyCalendarEntry) details.getArguments().getParcelable("STUDY_ENTRY")).getGuid());
    }

    @Test
    public void dueAssessmentsWithinTwoWeeksAndMovedClassesComeFirstAndThreeCardsAtMost() {
        List<JsonObject> upcoming = serverEntries().stream()
                .filter(e -> start(e) > System.currentTimeMillis()).collect(Collectors.toList());
        // Windows in hours: soon starts within 40 hours; due starts between 50 and 300 hours
        // (about 2 to 12.5 days), which is inside two weeks; late starts after 340 hours, which is
        // past the 336 hours of two weeks, so it must not count as upcoming.
        long hour = 3600 * 1000L, now = System.currentTimeMillis();
        JsonObject soon = upcoming.stream().filter(e -> start(e) < now + 40 * hour).findFirst().get();
        JsonObject due = upcoming.stream().filter(e -> start(e) > now + 50 * hour && start(e) < now + 300 * hour).findFirst().get();
        JsonObject late = upcoming.stream().filter(e -> start(e) > now + 340 * hour).findFirst().get();
        change(due, "{activityTypeCode: 'DD', activityType: 'Due Date', subject: 'COMP2001 Assignment'}");
        change(late, "{activityTypeCode: 'DD', activityType: 'Due Date', subject: 'COMP2001 Final examination'}");
        // This sync stores the entries before the room change, so the next sync has an earlier
        // copy to compare with and can flag the move.
        assertTrue(AppTestSupport.runSync());
        // The class moves to another room; the next sync sees the difference.
        change(soon, "{location: {name: 'Arts Building 209.301', buildingNumber: '209', buildingName: 'Arts Building', roomNumber: '301'}}");
        syncAndOpen();

        String cards = MainScreen.texts(agenda());
        // Only three cards are allowed: the assessment count, the moved class, and one more. The
        // Census Alert is therefore pushed out, as checked just below.
        assertEquals(3, agenda().getChildCount());
        assertTrue(cards, cards.startsWith("1 upcoming assessment\nCOMP2001 Assignment\n"
                + soon.get("activityType").getAsString() + " has moved to 209.301 Arts Building\n" + soon.get("subject").getAsString() + "\n"));
        assertFalse(cards, cards.contains("Census"));
        // While the moved class is still unseen, the Planner tile carries one badge.
        assertEquals(1, plannerTileFlags());

        agenda().getChildAt(0).performClick();
        AppTestSupport.idleMain();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof au.edu.drarinex.msa.presentation.callbacks.AssessmentsFragment));

        // Seeing the moved class's details clears its change; closing them redraws the cards.
        agenda().getChildAt(1).performClick();
        AppTestSupport.idleMain();
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StudyCalendarDetailsDialog)
                .map(f -> (StudyCalendarDetailsDialog) f).findFirst().get().dismiss();
        AppTestSupport.idleMain();
        cards = MainScreen.texts(agenda());
        assertFalse(cards, cards.contains("has moved"));
        assertEquals(0, plannerTileFlags());
        // The local row count still equals the server's entry count, so clearing the flag neither
        // added nor dropped an entry.
        assertEquals(serverEntries().size(), StudyCalendarEntry.count(StudyCalendarEntry.class));
    }

    @Test
    public void tilesOpenPlannerUnitsContactsAndTheFeedbackDialog() {
        syncAndOpen();
        GridView tiles = activity.findViewById(R.id.tile_grid);
        // These are the tile labels in the default order, with Planner first.
        assertEquals("PLANNER\nUNITS\nCONTACTS\nFEEDBACK\n", shown(R.id.tile_grid));

        Class<?>[] screens = {PlannerActivity.class, UnitsActivity.class, ContactsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The position and id passed are both the tile's index, and each of the first three
            // tiles starts its own activity.
            tiles.performItemClick(tiles.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        tiles.performItemClick(tiles.getChildAt(3), 3, 3);
        AppTestSupport.idleMain();
        // The feedback dialog is looked up through the framework fragment manager, not the support
        // one.
        assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FeedbackDialog));
    }

    @Test
    public void aTileDraggedToAnotherPlaceKeepsItWhenTheScreenIsRecreated() {
        syncAndOpen();
        GridView tiles = activity.findViewById(R.id.tile_grid);
        View from = tiles.getChildAt(0), to = tiles.getChildAt(3);
        long t = SystemClock.uptimeMillis();
        // The drag is done as a long press: touch down on the first tile, wait past the tap and
        // long-press timeouts plus 100 ms so the long press fires, then move onto the fourth tile
        // and release there.
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getX() + 10, from.getY() + 10, 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.getX() + 10, to.getY() + 10, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.getX() + 10, to.getY() + 10, 0));
        AppTestSupport.idleMain();

        // The order is saved as tile names joined by "|" in the default preferences. Planner moves
        // from first to last, and the other tiles shift up one place.
        assertEquals("Units|Contacts|Feedback|Planner", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.dashboard_tile_order), null));
        controller.recreate();
        activity = controller.get();
        AppTestSupport.idleMain();
        // After recreation the GridView has no child views until it is laid out, so shown would
        // otherwise read an empty grid.
        MainScreen.layout(activity);
        assertEquals("UNITS\nCONTACTS\nFEEDBACK\nPLANNER\n", shown(R.id.tile_grid));
    }

    @Test
    public void calendarChangeNoticeShowsOnceWhenARecommendedGroupIsSet() {
        syncAndOpen();
        // With PENDING_CHECK no notice may appear, even after a resume.
        setRecommendedGroup("PENDING_CHECK");
        // The notice is checked when the activity resumes, so a pause and resume is what makes the
        // new group take effect.
        controller.pause().resume();
        AppTestSupport.idleMain();
        assertFalse(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CalendarChangeDialog));

        setRecommendedGroup("Trimester");
        controller.pause().resume();
        AppTestSupport.idleMain();
        CalendarChangeDialog notice = (CalendarChangeDialog) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalendarChangeDialog).findFirst().get();
        // Showing the notice clears the saved group, which is why it appears only once.
        assertNull(AppTestSupport.app().getAccountManager().getCurrentUser().getRecommendedStudyPeriodGroup());
        notice.getView().findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardTakesThePaletteChosenInSettingsByDayAndByNight() {
        // commit writes synchronously, so the palette is already stored when the activity reads it
        // at start.
        PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app()).edit()
                .putString(AppTestSupport.app().getString(R.string.dashboard_theme), "floral").commit();
        syncAndOpen();
        int floral = activity.getResources().getColor(R.color.sumo_floral);
        assertEquals(floral, background());

        // Switching to night mode recreates the activity, so the controller is asked again for the
        // new instance.
        activity.findViewById(R.id.night_mode_button_icon_unselected).performClick();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        // The floral background stays in night mode, while the primary text colour switches to the
        // dark palette.
        assertEquals(floral, background());
        assertEquals(activity.getResources().getColor(R.color.dark_text_primary),
                ThemeUtils.getThemeColor(activity, android.R.attr.textColorPrimary));
    }

    private int background() {
        // The background is read from the fragment in the main container; the cast fails if that
        // background is not a plain colour.
        return ((ColorDrawable) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                .getView().getBackground()).getColor();
    }

    /** The badges on the Planner tile (first in the default order). */
    private int plannerTileFlags() {
        // The grid has to be laid out before it has child views. Index 0 is the Planner tile only
        // while the default order holds.
        MainScreen.layout(activity);
        GridView tiles = activity.findViewById(R.id.tile_grid);
        return ((ViewGroup) tiles.getChildAt(0).findViewById(R.id.flags)).getChildCount();
    }

    private static void setRecommendedGroup(String group) {
        User user = AppTestSupport.app().getAccountManager().getCurrentUser();
        // The group is saved only in the local database; nothing is sent to the server.
        user.setRecommendedStudyPeriodGroup(group);
        user.save();
    }

    // ---- the stand-in server's timeline ----

    private static List<JsonObject> serverEntries() {
        // The list is sorted by start time ascending, so get(0) and the stream filters used
        // elsewhere see the earliest entries first.
        return AppTestSupport.server().state().studyEntries(AppTestSupport.STUDENT).stream()
                .sorted(Comparator.comparingLong(DashboardFragmentTest::start)).collect(Collectors.toList());
    }

    private static long start(JsonObject entry) {
        // OffsetDateTime.parse needs a colon in the zone offset, so a trailing "+1000" becomes
        // "+10:00"; offsets that already have a colon, or end in Z, are left unchanged.
        return java.time.OffsetDateTime.parse(entry.get("dateTimeStart").getAsString()
                .replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant().toEpochMilli();
    }

    /**
     * Sends a partial JSON change for the entry with this id, and queues the full earlier copy so
     * that restoreServer can put the entry back.
     */
    private void change(JsonObject entry, String changes) {
        ApiState state = AppTestSupport.server().state();
        String id = entry.get("id").getAsString();
        JsonObject undo = entry; // studyEntries hands out copies
        // JsonParser.parse reads leniently, which is why the change strings can use single quotes
        // and unquoted names.
        state.changeStudyEntry(id, new JsonParser().parse(changes).getAsJsonObject());
        restore.add(() -> state.changeStudyEntry(id, undo));
    }

    /** Adds an event to the student's timeline as the app's planner does, through the API. */
    private String postUserEvent(String subject, DateTime start) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("subject", subject);
        body.addProperty("dateTimeStart", start.toString());
        body.addProperty("dateTimeEnd", start.plusHours(1).toString());
        // This is a real HTTP request to the server whose base URL comes from the msa.api system
        // property.
        HttpURLConnection post = connect("/timelines/study/entries", "POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String id = new JsonParser().parse(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("id").getAsString();
        // On teardown the event is deleted; "If-Match: *" matches any ETag. A failure is rethrown
        // unchecked, which stops the remaining undos.
        restore.add(() -> {
            try {
                HttpURLConnection delete = connect("/timelines/study/entries/" + id, "DELETE");
                delete.setRequestProperty("If-Match", "*");
                delete.getResponseCode();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return id;
    }

    private static HttpURLConnection connect(String path, String method) throws Exception {
        // Every request sends the student's credentials as HTTP Basic authorization, with the
        // credentials encoded as UTF-8 and then Base64.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("msa.api") + "/api" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (AppTestSupport.STUDENT + ":" + AppTestSupport.PASSWORD).getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
