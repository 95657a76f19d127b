/*
 * Drives PlannerActivity through taps, drags and menu actions after the student has signed in and
 * synced, and checks both what the screen shows and what reaches the server held by
 * AppTestSupport. Each test opens the planner on a date through the INIT_DATE extra. Background
 * work runs on real threads, so the helpers pair main looper idling with real sleeps and poll the
 * server until a condition holds. Dialogs are looked up in the fragment managers each time they
 * are needed rather than kept. tapTile turns a time of day into a touch on the current day's
 * DayView, and tearDown ends the activity that open started.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.adapters.PlannerDayAdapter;
import au.edu.drarinex.msa.presentation.callbacks.PlannerCoachDialog;
import au.edu.drarinex.msa.presentation.callbacks.StudyCalendarDetailsDialog;
import au.edu.drarinex.msa.presentation.callbacks.StudyEntryDialogFragment;
import au.edu.drarinex.msa.presentation.callbacks.SyncStatusDialog;
import au.edu.drarinex.msa.presentation.callbacks.WeekBrowserDialog;
import au.edu.drarinex.msa.presentation.components.DayView;
import au.edu.drarinex.msa.presentation.viewmodels.ScheduleItem;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.sync.SyncManager;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The planner's jobs as a user runs them after sign-in and sync against the API stand-in. Next
 * week is a teaching week of the seeded semester: COMP2001's lecture is on Monday 10:00-12:00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlannerActivityTest {

    /**
     * Next week's Monday at 9:30, set before each test; most tests open the planner on it.
     */
    private DateTime monday;
    /**
     * Null until open runs; tearDown uses it to end the activity.
     */
    private ActivityController<PlannerActivity> controller;
    private PlannerActivity activity;

    @Before
    public void setUp() {
        // Signing in and syncing fills the local store first, so the planner has entries as soon
        // as it opens.
        assertTrue(AppTestSupport.signInAndSync());
        // withDayOfWeek stays in the current Monday-based week, so on a Wednesday it gives this
        // week's Monday, and plusWeeks(1) moves that to next week.
        monday = DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).withTime(9, 30, 0, 0);
    }

    /** Ends the activity so its sync subscriptions do not outlive the test. */
    @After
    public void tearDown() {
        // A test that fails before calling open leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open(DateTime date) {
        // The date travels as epoch milliseconds.
        Intent intent = new Intent(AppTestSupport.app(), PlannerActivity.class).putExtra("INIT_DATE", date.getMillis());
        controller = Robolectric.buildActivity(PlannerActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    @Test
    public void dayBrowserShowsTheDayWithItsEntries() {
        open(monday);
        // plain strips the spaces, so for day d of month m the title compares as MONDAYd/mWK6.
        assertEquals(String.format("MONDAY%s/%sWK6", monday.getDayOfMonth(), monday.getMonthOfYear()),
                plain(((TextView) activity.findViewById(R.id.toolbar_title)).getText()));
        assertTrue(text(page(0), R.id.day_label).startsWith("Mon " + monday.getDayOfMonth()));
        assertEquals("WEEK6", plain(activity.findViewById(R.id.planner_bottom_toolbar_week)));

        // 10:30 falls inside the 10:00-12:00 lecture, so the tap opens its details.
        StudyCalendarDetailsDialog details = tapTile(10, 30);
        assertEquals("COMP2001 Lecture", text(details.getView(), R.id.subject));
        details.dismiss();
        settle();
        // No entry covers 8:00, so tapTile gives up after its retries and returns null.
        assertNull("no tile at 8:00", tapTile(8, 0));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void rotatedPlannerShowsFiveCompactDays() {
        // The display is also turned to 90 degrees, so it reports landscape along with the land
        // qualifier.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        DateTime today = DateTime.now().withTime(9, 30, 0, 0);
        open(today);
        for (int i = 0; i < 5; i++) {
            // "E d" gives the short day name and the day of month, for example "Tue 5", for today
            // and each of the next four days.
            assertTrue(text(page(i), R.id.day_label).startsWith(today.plusDays(i).toString("E d")));
        }
        // The seeded census date alert is tomorrow's all-day row.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.all_day_entries).getVisibility());
        assertEquals("Census date: last day to withdraw without financial penalty",
                text(page(1).findViewById(R.id.all_day_entries), R.id.title));
        // Today has no all-day entries, so its row is gone.
        assertEquals(View.GONE, page(0).findViewById(R.id.all_day_entries).getVisibility());
        // In landscape the date picker and the bottom toolbar are hidden, and the week shows as an
        // item in the top toolbar's menu instead.
        assertEquals(View.GONE, activity.findViewById(R.id.date_picker_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.planner_bottom_toolbar_container).getVisibility());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.week_indicator));
    }

    @Test
    public void headsUpsTellOfDueItemsAndChangesOfTheDay() {
        // Picks the lecture occurrence on the Monday being opened; findFirst().get() throws if the
        // seeded data has none.
        JsonObject lecture = serverEntries().stream().filter(e -> e.get("subject").getAsString().equals("COMP2001 Lecture")
                && new DateTime(e.get("dateTimeStart").getAsString()).toLocalDate().equals(monday.toLocalDate())).findFirst().get();
        JsonObject room = new JsonObject();
        room.addProperty("name", "Science Hall 314.999");
        JsonObject change = new JsonObject();
        change.add("location", room);
        // Only the location is changed on the server, and the sync that follows brings that change
        // into the local store.
        AppTestSupport.server().state().changeStudyEntry(lecture.get("id").getAsString(), change);
        // Start and end are both 23:59, which the heads-up shows as the due time.
        postOwnEntry("COMP2001: Assignment 1", "DD", monday.withTime(23, 59, 0, 0), monday.withTime(23, 59, 0, 0));
        assertTrue(AppTestSupport.runSync());

        open(monday);
        assertEquals("COMP2001: Assignment 1 due at 23:59", text(page(0), R.id.assessment_heads_up));
        assertEquals("There's been a change in your planner today", text(page(0), R.id.changes_heads_up));
        StudyCalendarDetailsDialog details = tapTile(10, 30);
        // The changed location is drawn in red in the details dialog.
        assertEquals(android.graphics.Color.RED, ((TextView) details.getView().findViewById(R.id.location)).getCurrentTextColor());

        // Seen once, the change is cleared from the stored entry and its heads-up goes.
        details.dismiss();
        settle();
        // Reads the entry back from the local store after the details dialog has closed.
        assertFalse(StudyCalendarEntry.find(lecture.get("id").getAsString()).getLocationHasChanged());
        assertEquals(View.GONE, page(0).findViewById(R.id.changes_heads_up).getVisibility());
    }

    @Test
    public void weekRowAndMonthPickerMoveTheDay() {
        open(monday);
        // This day of the week row is Thursday, three days after the opened Monday.
        activity.findViewById(R.id.week_picker_day_5).performClick();
        settle();
        assertTrue(title().startsWith("THURSDAY" + monday.plusDays(3).getDayOfMonth() + "/"));

        View picker = activity.findViewById(R.id.date_picker_container);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y 10, then MOVE and UP at y 300: a 290 px downward drag over the picker,
            // which swaps the week row for the month pager.
            picker.dispatchTouchEvent(touch(action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 300));
        }
        settle();
        android.support.v4.view.ViewPager months = activity.findViewById(R.id.month_picker);
        assertEquals(View.VISIBLE, months.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.week_picker).getVisibility());

        // Swiping to the next month rebuilds the pager around it, back on the centre page.
        String month = plain(((TextView) months.getChildAt(0).findViewById(R.id.month_label)).getText());
        months.beginFakeDrag();
        // A leftward drag of 80% of the pager's width is enough for endFakeDrag to settle on the
        // next page.
        months.fakeDragBy(-months.getWidth() * 0.8f);
        months.endFakeDrag();
        // Three rounds of settling and drawing let the scroll end and the pager rebuild around the
        // new month.
        for (int i = 0; i < 3; i++) {
            settle();
            draw();
        }
        assertEquals(1, months.getCurrentItem());
        // Child order in a ViewPager need not follow page order, so the centre page is found by
        // position.
        View centre = centrePage(months);
        // "MMMMYYYY" is the full month name then the year, upper-cased; the month is the one after
        // the Thursday picked above.
        assertEquals(monday.plusDays(3).plusMonths(1).toString("MMMMYYYY").toUpperCase(),
                plain(((TextView) centre.findViewById(R.id.month_label)).getText()));
        assertFalse(month.isEmpty());

        TextView day15 = findText(centre, "15");
        ((View) day15.getParent()).performClick();
        settle();
        DateTime picked = monday.plusDays(3).plusMonths(1).withDayOfMonth(15);
        // The title is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(title(), title().startsWith(picked.toString("EEEE").toUpperCase() + "15/" + picked.getMonthOfYear()));
    }

    @Test
    public void weekBrowserJumpsToTheTappedWeek() {
        open(monday);
        activity.findViewById(R.id.planner_bottom_toolbar_week).performClick();
        settle();
        WeekBrowserDialog browser = fragment(WeekBrowserDialog.class);
        // The browser's title is the year and CALENDAR run together once spaces are stripped.
        assertEquals(monday.getYear() + "CALENDAR", plain(text(browser.getView(), R.id.toolbar_title)));
        ListView weeks = browser.getView().findViewById(R.id.week_browser_list);
        int position = 0;
        // Walks the list until a week starts four weeks before next week's Monday; if none does,
        // getItem fails past the end.
        while (!((ScheduleItem) weeks.getAdapter().getItem(position)).getStart().toLocalDate().equals(monday.minusWeeks(4).toLocalDate())) {
            position++;
        }
        // getView builds the row for that position without depending on which rows the ListView
        // has laid out.
        View row = weeks.getAdapter().getView(position, null, weeks);
        // Next week is week 6, so four weeks earlier is week 2.
        assertEquals("WK 2", text(row, R.id.semester_week_num));
        assertEquals("Tuition Week", text(row, R.id.title));

        // The position is passed as the row id as well.
        weeks.performItemClick(row, position, position);
        settle();
        assertNull(fragment(WeekBrowserDialog.class));
        DateTime week2 = monday.minusWeeks(4);
        // Choosing a week closes the browser and moves the planner to that week's Monday.
        assertEquals(String.format("MONDAY%s/%sWK2", week2.getDayOfMonth(), week2.getMonthOfYear()), title());
    }

    @Test
    public void entryDetailsLinkToTheUnitAndTheContact() {
        open(monday);
        // 11:00 is also inside the lecture.
        StudyCalendarDetailsDialog details = tapTile(11, 0);
        View view = details.getView();
        assertEquals("COMP2001", text(view, R.id.presentation_date));
        assertEquals("Data Structures and Algorithms", text(view, R.id.unit_name));
        assertTrue(text(view, R.id.location).startsWith("Science Hall 314.101"));
        assertTrue(text(view, R.id.datetime).contains("10:00 - 12:00"));
        assertTrue(text(view, R.id.lecturer).contains("Maria Lopez"));
        // A lecture that came from the server offers no toolbar actions, so its menu is empty.
        assertEquals(0, ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().size());

        ((View) view.findViewById(R.id.unit_name).getParent()).performClick();
        settle();
        Intent unit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnitsActivity.class.getName(), unit.getComponent().getClassName());
        assertNotNull(unit.getParcelableExtra("targetUnitOutline"));

        view.findViewById(R.id.lecturer_container).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contact.getComponent().getClassName());
        assertNotNull(contact.getParcelableExtra("targetDisplayContact"));
    }

    @Test
    public void ownEntryIsAddedEditedAndDeletedOnTheServer() {
        // Opened at 15:20, the editor proposes 16:00-17:00: the next whole hour and one hour after
        // it.
        open(monday.withTime(15, 20, 0, 0));
        activity.findViewById(R.id.planner_bottom_toolbar_add).performClick();
        settle();
        StudyEntryDialogFragment editor = fragment(StudyEntryDialogFragment.class);
        assertEquals("16:00", text(editor.getView(), R.id.from_time));
        assertEquals("17:00", text(editor.getView(), R.id.to_time));

        // With an empty subject, add is refused with a toast and no sync is requested.
        menu(editor, R.id.action_add);
        assertEquals("Please enter a subject.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, syncRequests());
        ((EditText) editor.getView().findViewById(R.id.subject)).setText("Study group");
        ((EditText) editor.getView().findViewById(R.id.free_location)).setText("Library");
        menu(editor, R.id.action_add);
        // The add reaches the server directly, before any sync has run, so the test polls the
        // server for it.
        JsonObject added = awaitServerEntry("Study group");
        assertEquals("Library", added.getAsJsonObject("location").get("name").getAsString());
        assertTrue(added.get("isUserCreated").getAsBoolean());
        // The add's request is the first sync request of the test.
        syncWhenRequested(1);

        // 16:30 lies inside the 16:00-17:00 entry.
        StudyCalendarDetailsDialog details = tapTile(16, 30);
        assertEquals("Study group", text(details.getView(), R.id.subject));
        ((Toolbar) details.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        settle();
        editor = fragment(StudyEntryDialogFragment.class);
        assertEquals("Study group", text(editor.getView(), R.id.subject));
        ((EditText) editor.getView().findViewById(R.id.subject)).setText("Study group moved");
        menu(editor, R.id.action_save);
        awaitServerEntry("Study group moved");
        // Requests are counted from the start of the test: 1 after the add, 2 after the save, 3
        // after the delete.
        syncWhenRequested(2);

        details = tapTile(16, 30);
        assertEquals("Study group moved", text(details.getView(), R.id.subject));
        ((Toolbar) details.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        settle();
        editor = fragment(StudyEntryDialogFragment.class);
        editor.getView().findViewById(R.id.delete_button).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String id = added.get("id").getAsString();
        // A delete shows on the server as the entry flagged isDeleted, not as the entry removed.
        awaitServer(() -> serverEntries().stream().anyMatch(e -> e.get("id").getAsString().equals(id) && e.get("isDeleted").getAsBoolean()));
        syncWhenRequested(3);
        // After the third sync, the slot at 16:30 is empty.
        assertNull(tapTile(16, 30));
    }

    @Test
    public void ownEntryChangesTheServerCannotTakeShowTheErrorAndKeepTheEditor() {
        postOwnEntry("Study group", "O", monday.withTime(16, 0, 0, 0), monday.withTime(17, 0, 0, 0));
        // The synced entry is in the local store before the planner opens, so its tile can be
        // tapped.
        assertTrue(AppTestSupport.runSync());
        open(monday);
        ((Toolbar) tapTile(16, 30).getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        settle();
        StudyEntryDialogFragment editor = fragment(StudyEntryDialogFragment.class);
        AppTestSupport.crashes(0);
        // With the server stopped, both the save and the delete below fail.
        AppTestSupport.stopServer();

        menu(editor, R.id.action_save);
        awaitServer(() -> "The event could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
        editor.getView().findViewById(R.id.delete_button).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer(() -> "The event could not be deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the editor is still open, so the user's edits are kept.
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.editor).getVisibility());
        assertEquals(List.of(), AppTestSupport.crashes(100));
    }

    @Test
    public void entryTimesKeepTheEndAfterTheStart() {
        open(monday);
        activity.findViewById(R.id.planner_bottom_toolbar_add).performClick();
        settle();
        StudyEntryDialogFragment editor = fragment(StudyEntryDialogFragment.class);
        editor.getView().findViewById(R.id.from_time).performClick();
        settle();
        // Tapping the start time opens the time picker dialog; the test then calls onDialogTimeSet
        // directly instead of working the picker's keys.
        assertNotNull(fragment(com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment.class).getView());

        // The picker hands its time to the editor: a start past the end moves the end 30 minutes after it.
        editor.onDialogTimeSet(1, 11, 30);
        // Joining both times with "-" lets one assert check the start and the end together.
        assertEquals("11:30-12:00", text(editor.getView(), R.id.from_time) + "-" + text(editor.getView(), R.id.to_time));
        // An end before the start moves the start 30 minutes before it.
        editor.onDialogTimeSet(2, 9, 0);
        assertEquals("08:30-09:00", text(editor.getView(), R.id.from_time) + "-" + text(editor.getView(), R.id.to_time));
        // A start before the end leaves the end.
        editor.onDialogTimeSet(1, 8, 0);
        assertEquals("08:00-09:00", text(editor.getView(), R.id.from_time) + "-" + text(editor.getView(), R.id.to_time));
    }

    @Test
    public void syncIndicatorOpensTheStatusAndRetries() {
        open(monday);
        syncAndSettle();
        SyncStatusDialog first = frameworkFragment(SyncStatusDialog.class);
        assertNotNull("the first successful sync pops the status once", first);
        // After a successful sync the status dialog has no retry button.
        assertEquals(View.GONE, first.getView().findViewById(R.id.retry_button_container).getVisibility());
        first.getView().findViewById(R.id.confirm_button).performClick();
        settle();

        User user = AppTestSupport.app().getAccountManager().getCurrentUser();
        // The stored user is marked as having a failed last sync, and publishing false tells open
        // screens, so the toolbar's sync indicator shows.
        user.setLastSyncSuccessful(false);
        user.save();
        SyncManager.publishStatus(false);
        settle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.sync_indicator).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.sync_indicator, 0);
        settle();
        SyncStatusDialog status = frameworkFragment(SyncStatusDialog.class);
        assertNotNull(status);
        // No sync has been requested before retry is pressed; pressing it requests one and closes
        // the dialog.
        assertFalse(AppTestSupport.syncRequested());
        status.getView().findViewById(R.id.retry_button).performClick();
        settle();
        assertTrue(AppTestSupport.syncRequested());
        assertNull(frameworkFragment(SyncStatusDialog.class));
    }

    @Test
    public void coachMarksCloseOnTouch() {
        open(monday);
        activity.findViewById(R.id.planner_bottom_toolbar_help).performClick();
        settle();
        PlannerCoachDialog coach = fragment(PlannerCoachDialog.class);
        assertNotNull(coach);
        // A single ACTION_DOWN anywhere on the coach marks closes them.
        coach.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        settle();
        assertNull(fragment(PlannerCoachDialog.class));
    }

    // ---- helpers ----

    /** Lets the background loads finish and the main looper run what they post. */
    private void settle() {
        // Ten rounds of idling plus a 60 ms real sleep give background threads about 600 ms to
        // post their results.
        for (int i = 0; i < 10; i++) {
            AppTestSupport.idleMain();
            pause(60);
        }
        AppTestSupport.idleMain();
        // Then one second of looper time runs delayed messages, such as the ends of animations.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void syncAndSettle() {
        assertTrue(AppTestSupport.runSync());
        settle();
    }

    private static int syncRequests() {
        // ShadowContentResolver keeps sync status per account and authority; a null status means
        // no request yet, counted as 0.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(
                AppTestSupport.app().getAccountManager().getAccount(), "au.edu.drarinex.msa.provider");
        return status == null ? 0 : status.syncRequests;
    }

    /** Runs the sync the editor requests (its n-th request), as Android would; the editor closes on its status. */
    private void syncWhenRequested(int n) {
        // n is the running total of requests since the test began, so each call waits for one more
        // than the last.
        awaitServer(() -> syncRequests() >= n);
        syncAndSettle();
        // Once the sync finishes, the editor has closed.
        assertNull(fragment(StudyEntryDialogFragment.class));
    }

    private String title() {
        return plain(((TextView) activity.findViewById(R.id.toolbar_title)).getText());
    }

    /** The day page at the given offset from the current date. */
    private View page(int offset) {
        RecyclerView days = activity.findViewById(R.id.day_recycler);
        PlannerDayAdapter adapter = (PlannerDayAdapter) days.getAdapter();
        // The adapter's centre position holds the current date, so offset 0 is that day and 1 the
        // day after.
        return days.getLayoutManager().findViewByPosition(adapter.getCenterPosition() + offset);
    }

    /** Draws the screen, taps the current day's DayView at the given time; returns the details dialog it opens. */
    private StudyCalendarDetailsDialog tapTile(int hour, int minute) {
        // Returns as soon as a dialog opens or after the fourth tap, so the loop stops at attempt
        // 3; null then means no entry at that time.
        for (int attempt = 0; attempt < 20; attempt++) {
            settle();
            draw();
            DayView day = page(0).findViewById(R.id.day_view);
            // Each hour is one rowHeight tall, so with rows of 100 px, 10:30 is 10.5 rows down, at
            // y 1050; x is the day's horizontal centre.
            float y = day.rowHeight * (hour + minute / 60f);
            day.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, day.getWidth() / 2f, y));
            day.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, day.getWidth() / 2f, y));
            settle();
            StudyCalendarDetailsDialog details = fragment(StudyCalendarDetailsDialog.class);
            // Taps are repeated because the day's entries may not yet be loaded or laid out on the
            // first attempts.
            if (details != null || attempt >= 3) {
                return details;
            }
        }
        return null;
    }

    private void draw() {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out, since
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys held.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A dialog that is still being dismissed counts as gone, so null means the dialog has
            // closed or is closing.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * SyncStatusDialog is a framework fragment, so it is looked for in the framework fragment
     * manager, not the support one.
     */
    private <T extends android.app.Fragment> T frameworkFragment(Class<T> type) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void menu(DialogFragment dialog, int item) {
        ((Toolbar) dialog.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Adds an entry of the student's own on the server, as the planner's editor does. */
    private static void postOwnEntry(String subject, String type, DateTime start, DateTime end) {
        StudyCalendarEntry own = new StudyCalendarEntry();
        own.setSubject(subject);
        own.setActivityTypeCode(type);
        own.setIsUserCreated(true);
        own.setDateTimeStart(start.toDate());
        own.setDateTimeEnd(end.toDate());
        // toBlocking().first() waits for the repository's first result, which must be true, so the
        // entry is on the server before the test goes on.
        assertTrue(AppTestSupport.app().getCalendarRepository().addStudyEntry(own).toBlocking().first());
    }

    private static List<JsonObject> serverEntries() {
        return AppTestSupport.server().state().studyEntries(AppTestSupport.STUDENT);
    }

    private static JsonObject awaitServerEntry(String subject) {
        awaitServer(() -> serverEntries().stream().anyMatch(e -> subject.equals(e.get("subject").getAsString())));
        // Once the poll has seen the subject, the first entry with that subject is returned.
        return serverEntries().stream().filter(e -> subject.equals(e.get("subject").getAsString())).collect(Collectors.toList()).get(0);
    }

    private static void awaitServer(java.util.function.BooleanSupplier condition) {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, and checks once more after
        // the loop so a timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppTestSupport.idleMain();
            pause(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View centrePage(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page whose left edge matches the pager's scroll offset is the one in view.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no centre page");
    }

    private static TextView findText(View view, String text) {
        // Depth-first, returning the first view whose whole text matches exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String plain(Object text) {
        CharSequence s = text instanceof TextView ? ((TextView) text).getText() : (CharSequence) text;
        // Strips whitespace plus no-break, thin and hair spaces, so spaced-out labels compare as
        // one run: "WEEK 6" becomes "WEEK6".
        return s.toString().replaceAll("[\\s\\u00a0\\u2009\\u200a]", "");
    }
}
