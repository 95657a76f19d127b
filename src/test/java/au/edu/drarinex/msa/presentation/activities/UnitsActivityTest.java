/*
 * Walks the units screens as a user would: it finds visible text in the decor view, taps it, and
 * idles the main looper until the expected text appears. Setup signs in and syncs, clears
 * FileProvider's static root cache, and routes bindService for AudioService to a single created
 * instance, so the activity and the test share one player. The navigation helpers build on one
 * another, from start through openOverview, openOutline and openLectures to openLecture and
 * openDeadlineDialog. Each sets the activity and controller fields that the text and click helpers
 * read. Tests check views, toasts, recorded intents, the test server's stored entries and the
 * local database.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.services.AudioService;

import com.google.gson.JsonObject;
import com.linearlistview.LinearListView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The units screen as a user runs it after sign-in and sync against the API stand-in: overview,
 * outline and its menu, assessment deadlines, the outline PDF, lectures, and lecture playback.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsActivityTest {

    private Application app;
    /**
     * The one created AudioService. Robolectric records startService calls without running them,
     * so tests deliver start intents to this instance themselves.
     */
    private ServiceController<AudioService> audio;
    private UnitsActivity activity;
    /**
     * Kept so that a test can recreate the activity; start replaces both this field and activity.
     */
    private ActivityController<UnitsActivity> controller;

    @Before
    public void signInAndBindAudio() {
        // Setup fails at once if sign-in or sync fails.
        assertTrue(AppTestSupport.signInAndSync());
        app = AppTestSupport.app();
        // FileProvider keeps each authority's roots in a static map; each test has its own cache dir.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Android binds UnitsActivity to the one AudioService instance that startService also reaches.
        audio = Robolectric.buildService(AudioService.class).create();
        // The binder handed to the activity comes from the test's own instance, so commands the
        // activity sends reach the service that isPlaying later checks.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioService.class),
                new ComponentName(app, AudioService.class), audio.get().onBind(null));
    }

    // ---- one test a job ----

    @Test
    public void overviewListsTheUnitsOfTheChosenPeriodAndOpensArchivedYears() throws Exception {
        // A null intent starts the screen without extras, so it opens on the overview.
        start(null);
        // The default period is the one of the latest enrolled unit (T3 starts after S2).
        await(() -> texts().contains("SOFT3003"));
        // The Trimester 3 radio must already be checked when the screen opens.
        assertTrue(((RadioButton) find(root(), "Trimester 3")).isChecked());
        assertTrue(texts().containsAll(List.of("Past years", "2025")));

        // Tapping another period's radio replaces the listed units.
        click("Semester 2");
        await(() -> texts().contains("COMP2001"));
        assertTrue(texts().containsAll(List.of("BUSN1002", "HUMN2010", "Data Structures and Algorithms")));
        assertFalse(texts().contains("SOFT3003"));

        // Tapping an archived year titles the screen with that year and removes the "Past years"
        // entry.
        click("2025");
        await(() -> texts().contains("COMP1002"));
        assertEquals("2025 UNITS", title());
        assertFalse(texts().contains("Past years"));
    }

    @Test
    public void unitTapOpensItsOutlineAndMenu() throws Exception {
        openOutline("Semester 2", "COMP2001");
        // The toolbar shows the title upper-cased, so "v.2" in the body reads "V.2" there.
        assertEquals("COMP2001 (V.2)", title());
        assertTrue(texts().containsAll(List.of("COMP2001 (v.2)", "Data Structures and Algorithms",
                "Faculty of Science and Engineering", "Computing", "25 credits", "Attendance: Internal",
                "An overall mark of at least 50 and at least 40 in the final examination.")));
        // rowTexts takes the first visible text of each menu row, so this fixes the menu's order
        // as well as its entries.
        assertEquals(List.of("Assessments", "Lectures", "Learning activities", "Contacts", "Syllabus", "Unit outline (PDF)"),
                rowTexts(R.id.unit_details_menu));
        // An enrolled unit has no grade yet.
        assertEquals(View.GONE, activity.findViewById(R.id.unit_grade_container).getVisibility());
    }

    @Test
    public void syllabusAndLearningActivitiesShowTheirText() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Syllabus");
        // The syllabus items are joined by blank lines into a single TextView, so the whole text
        // must match as one string.
        await(() -> texts().contains("Algorithm analysis and big-O notation\n\nLinked lists, stacks and queues\n\n"
                + "Binary search trees and heaps\n\nHash tables\n\nGraphs: traversal and shortest paths\n\nSorting"));
        assertEquals("SYLLABUS", title());

        // Back returns to the outline, whose menu then offers Learning activities.
        back();
        click("Learning activities");
        await(() -> texts().contains("A two-hour lecture, a one-hour tutorial and a two-hour laboratory each teaching week."));
    }

    @Test
    public void assessmentsListTaskWeekDayTimeAndWeight() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Assessments");
        await(() -> texts().contains("Practical test"));
        assertEquals("COMP2001 ASSESSMENTS", title());
        List<String> shown = texts();
        // The ten texts after the task title are its description, its outcomes and four label and
        // value pairs, in the order the card shows them.
        int first = shown.indexOf("Assignment: hash table library");
        assertEquals(List.of("Implement and test a hash table with open addressing and report on its performance.",
                        "Learning outcomes: 1, 2, 3", "Due week", "Week 9", "Due day", "Friday", "Due time", "23:59", "Weight", "30%"),
                shown.subList(first + 1, first + 11));
        assertTrue(shown.containsAll(List.of("Final examination", "50%")));
    }

    @Test
    public void assessmentDeadlineInTheFutureReachesTheStandInAsDueDate() throws Exception {
        Dialog dialog = openDeadlineDialog();
        // A date ten days ahead is always valid, whatever day the test runs.
        LocalDate due = LocalDate.now().plusDays(10);
        pickDate(dialog, "Date", due);
        // The count is read before Add, so the wait below passes only once Add has asked for a new
        // sync.
        int requested = syncRequests();
        clickIn(dialog, "Add");
        await(() -> syncRequests() > requested);

        // dueDates keeps only the server's entries of activity type DD; the first of these is the
        // one just sent.
        JsonObject sent = dueDates().get(0);
        assertEquals("COMP2001: Assignment: hash table library", sent.get("subject").getAsString());
        assertEquals("Implement and test a hash table with open addressing and report on its performance.", sent.get("content").getAsString());
        assertEquals("310101", sent.getAsJsonObject("unit").get("availabilityId").getAsString());
        // Only the date part is checked, because the test sets no time of day.
        assertTrue(sent.get("dateTimeStart").getAsString().startsWith(due.toString()));

        // The requested sync brings the entry into the planner's table and closes the dialog.
        assertTrue(AppTestSupport.runSync());
        assertFalse(dialog.isShowing());
        // Exactly one local entry with this subject shows that the sync stored it once.
        assertEquals(1, StudyCalendarEntry.find(StudyCalendarEntry.class, "subject = ?", sent.get("subject").getAsString()).size());
    }

    @Test
    public void contactsOpenContactsActivityForTheUnit() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Contacts");
        // The unit travels to ContactsActivity as the Parcelable extra targetUnit.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310101", ((Unit) next.getParcelableExtra("targetUnit")).getAvailabilityId());
    }

    @Test
    public void outlinePdfIsDownloadedToTheCacheAndViewedThroughTheFileProvider() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Unit outline (PDF)");
        // The view intent is started only after the download, so the test waits for it instead of
        // checking at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The cache path and the content URI end in the same file name, because FileProvider maps
        // the unit-outlines cache folder to the unit_outlines path.
        File pdf = new File(activity.getCacheDir(), "unit-outlines/310101-INT.pdf");
        // ISO-8859-1 maps each byte to one char, so the PDF header can be checked as text without
        // decoding errors.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse("content://au.edu.drarinex.msa.fileprovider/unit_outlines/310101-INT.pdf"), view.getData());
    }

    @Test
    public void lecturesListTheAvailableRecordingsAndOpenOne() throws Exception {
        openLectures();
        // Week 5 is live and still processing, so it is left out.
        assertEquals(List.of("Week 4: Hash tables", "Week 1: Measuring algorithms"), rowTitles(R.id.unit_lectures_list));
        assertEquals("COMP2001 LECTURES", title());

        click("Week 1: Measuring algorithms");
        await(() -> texts().contains("Why running time matters, and how big-O notation describes it."));
    }

    @Test
    public void lectureDetailsShowPresentersMatchedToUnitContactsAndAFrame() throws Exception {
        // The activity gets this frame only if it asks for the same time value given to addFrame,
        // so the size check also pins the requested time.
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(
                Presentation.find("P-310101-03").getVodcastLink()), 30000000L, frame);
        openLectures();
        // The live lecture is reached from its notification or the planner; here directly.
        activity.openLecture(Presentation.find("P-310101-03"));
        await(() -> texts().contains("Binary search trees and their balance."));
        // The thumbnail can load after the text, so it has its own wait.
        await(() -> ((ImageView) activity.findViewById(R.id.video_thumbnail)).getDrawable() != null);

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.video_thumbnail)).getDrawable()).getBitmap();
        assertEquals(List.of(16, 9), List.of(shown.getWidth(), shown.getHeight()));
        // Presenters are listed in this order; tapping one opens ContactsActivity with that
        // contact as the targetDisplayContact extra.
        assertEquals(List.of("Maria Lopez", "James Chen"), rowTexts(R.id.presenters_list));
        click("Maria Lopez");
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("S1001", ((Contact) contact.getParcelableExtra("targetDisplayContact")).getStaffId());
    }

    @Test
    public void listenStreamsThePodcastThroughAudioServiceAndSavesTheBookmarkOnPause() throws Exception {
        Presentation lecture = openLecture("Week 4: Hash tables");
        // Without this registration the shadow media player has no media info for the link and
        // cannot prepare it.
        playable(lecture.getPodcastLink());
        click("Listen");
        Intent started = awaitStartedService();
        assertEquals(lecture.getGuid(), ((Presentation) started.getParcelableExtra("PRESENTATION")).getGuid());

        // The recorded intent is delivered to the bound instance by hand, since Robolectric only
        // records the start.
        audio.withIntent(started).startCommand(0, 1);
        // Three seconds of looper time let the player prepare and advance, so the position is
        // above zero.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(audio.get().isPlaying());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification is ongoing, and its content intent reopens UnitsActivity at this
        // lecture.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent back = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UnitsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(lecture.getGuid(), ((Presentation) back.getParcelableExtra("targetPresentation")).getGuid());

        // Pausing stores the current position as the lecture's bookmark in the database.
        int position = audio.get().getCurrentPosition();
        audio.get().pause();
        assertEquals(Integer.valueOf(position), Presentation.find(lecture.getGuid()).getBookmark());
        assertTrue(position > 0);
    }

    @Test
    public void watchOpensTheVideoPlayerAtTheBookmarkAndStoresThePositionItReturns() throws Exception {
        Presentation lecture = openLecture("Week 4: Hash tables");
        // A saved bookmark of 42000 must reach the player through the intent and come back
        // unchanged.
        lecture.setBookmark(42000);
        lecture.save();
        click("Watch");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, video.requestCode);
        assertEquals(lecture.getVodcastLink(), video.intent.getStringExtra("VIDEO_URL"));
        assertEquals(42000, video.intent.getIntExtra("VIDEO_BOOKMARK_TIME", -1));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video.intent).setup().get();
        assertEquals(42000, ((android.widget.VideoView) player.findViewById(R.id.video_view)).getCurrentPosition());
        player.onBackPressed();
        // Robolectric does not deliver results between activities, so the player's result is
        // passed back by hand; the activity then stores the returned position.
        shadowOf(activity).receiveResult(video.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(Integer.valueOf(42000), Presentation.find(lecture.getGuid()).getBookmark());
    }

    // ---- rules and branches the jobs rest on ----

    @Test
    public void aDeadlineMustBeSetAndInTheFuture() throws Exception {
        Dialog dialog = openDeadlineDialog();
        // Add with no date chosen only shows a toast.
        clickIn(dialog, "Add");
        assertEquals("Please set a deadline", ShadowToast.getTextOfLatestToast());

        pickDate(dialog, "Date", LocalDate.now().minusDays(1));
        clickIn(dialog, "Add");
        assertEquals("Deadline cannot be set in the past. Please set a valid deadline.", ShadowToast.getTextOfLatestToast());
        // Sleeping 700 ms and idling give any posted work time to run, so the dialog still showing
        // is not an effect of timing.
        Thread.sleep(700);
        AppTestSupport.idleMain();
        assertTrue(dialog.isShowing());
        assertTrue(dueDates().isEmpty());
    }

    @Test
    public void aDeadlineTheServerCannotTakeShowsTheErrorAndKeepsTheDialog() throws Exception {
        Dialog dialog = openDeadlineDialog();
        pickDate(dialog, "Date", LocalDate.now().plusDays(10));
        // The list that crashes returns at the end must be empty: the failed request ends in a
        // toast, not in an error that AppTestSupport records.
        AppTestSupport.crashes(0);
        // With the server stopped, the save request cannot succeed.
        AppTestSupport.stopServer();
        clickIn(dialog, "Add");
        await(() -> "The event could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), AppTestSupport.crashes(100));
    }

    @Test
    public void aPassedUnitShowsItsGradeAndMark() throws Exception {
        start(null);
        await(() -> texts().contains("Semester 1"));
        click("Semester 1");
        await(() -> texts().contains("HLTH1001"));
        click("HLTH1001");
        await(() -> texts().contains("Assessments"));
        // A passed unit shows its grade name, grade description, mark and mark out of 100.
        assertTrue(texts().containsAll(List.of("Credit (C)", "A mark of 60 to 69.", "64", "64/100")));
    }

    @Test
    public void aUnitWithoutOutlineShowsAToastAndItsLecturesIfAny() throws Exception {
        openOverview("Semester 2");
        click("BUSN1002");
        // The toast appears at once and the overview stays, since HUMN2010 is still listed.
        assertEquals("The unit outline is not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().contains("HUMN2010"));

        // Moving a lecture onto unit 310103 gives the outline-less BUSN1002 a lecture, so the
        // second tap opens its lecture list instead.
        Presentation lecture = Presentation.find("P-310101-01");
        lecture.setUnit(Unit.find("310103"));
        lecture.save();
        click("BUSN1002");
        await(() -> texts().contains("Week 1: Measuring algorithms"));
        assertEquals("BUSN1002 LECTURES", title());
    }

    @Test
    public void extrasOpenAnOutlineOrALectureDirectly() throws Exception {
        // The targetUnitOutline extra skips the overview and opens the outline directly.
        start(new Intent(app, UnitsActivity.class).putExtra("targetUnitOutline", UnitOutline.find("310101", "INT")));
        await(() -> texts().contains("Data Structures and Algorithms"));
        assertTrue(texts().contains("Syllabus"));

        start(new Intent(app, UnitsActivity.class).putExtra("targetPresentation", Presentation.find("P-310101-02")));
        await(() -> texts().contains("Hashing, collisions and load factors."));
        // Turned, the screen keeps the one lecture it shows.
        controller.recreate();
        AppTestSupport.idleMain();
        // Counting fragments in fragment_container catches a restore that adds the lecture a
        // second time.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container).count());
    }

    @Test
    public void aCachedPdfIsOpenedWithoutDownloading() throws Exception {
        // A file placed in the cache beforehand must be opened as it is.
        File pdf = new File(app.getCacheDir(), "unit-outlines/310101-INT.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF cached".getBytes(StandardCharsets.ISO_8859_1));
        openOutline("Semester 2", "COMP2001");
        click("Unit outline (PDF)");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Unchanged contents show that the cached copy was used and not overwritten by a download.
        assertEquals("%PDF cached", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aLinkAnswered404ShowsTheMessageAndStartsNothing() throws Exception {
        Presentation lecture = openLecture("Week 4: Hash tables");
        // The renamed links point to files the server answers with 404.
        lecture.setPodcastLink(lecture.getPodcastLink().replace("podcast.wav", "missing.wav"));
        lecture.setVodcastLink(lecture.getVodcastLink().replace("vodcast.mp4", "missing.mp4"));
        lecture.save();
        // Empties the service starts recorded so far, so the null check below sees only starts
        // caused by these taps.
        drainStartedServices();

        click("Listen");
        await(() -> "Could not connect to the lecture server.".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting stops the next wait from passing on the toast left by Listen.
        ShadowToast.reset();
        click("Watch");
        await(() -> "Could not connect to the lecture server.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLectureNoLongerStoredShowsTheLoadErrorOnListenAndWatch() throws Exception {
        // The row is deleted after the lecture screen has opened, so Listen and Watch can no
        // longer load it.
        openLecture("Week 4: Hash tables").delete();
        click("Listen");
        assertEquals("The lecture could not be loaded.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click("Watch");
        assertEquals("The lecture could not be loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchStopsThePodcastAndKeepsItsBookmark() throws Exception {
        Presentation lecture = openLecture("Week 4: Hash tables");
        playable(lecture.getPodcastLink());
        // Starts playback directly through the service, without the Listen button.
        audio.withIntent(new Intent(app, AudioService.class).putExtra("PRESENTATION", lecture)).startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(audio.get().isPlaying());

        int position = audio.get().getCurrentPosition();
        click("Watch");
        // Watch stops the podcast and saves its position as the bookmark before the video opens.
        assertFalse(audio.get().isPlaying());
        assertEquals(Integer.valueOf(position), Presentation.find(lecture.getGuid()).getBookmark());
    }

    // ---- the user's way through the screens ----

    private void start(Intent intent) {
        // setup runs the activity through create, start and resume, and both fields then point at
        // the new instance.
        controller = Robolectric.buildActivity(UnitsActivity.class, intent).setup();
        activity = controller.get();
    }

    private void openOverview(String period) throws Exception {
        start(null);
        await(() -> texts().contains(period));
        click(period);
        // Waiting for COMP2001 assumes the chosen period lists it, which holds for Semester 2.
        await(() -> texts().contains("COMP2001"));
    }

    private void openOutline(String period, String unitCode) throws Exception {
        openOverview(period);
        click(unitCode);
        await(() -> texts().contains("Unit outline (PDF)"));
    }

    private void openLectures() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Lectures");
        await(() -> texts().contains("Week 1: Measuring algorithms"));
    }

    private Presentation openLecture(String title) throws Exception {
        openLectures();
        click(title);
        await(() -> texts().contains("Listen") && texts().contains("Presenters"));
        // Loads the lecture again by its title from the database; get(0) needs at least one row
        // with that title.
        return Presentation.find(Presentation.class, "title = ?", title).get(0);
    }

    private Dialog openDeadlineDialog() throws Exception {
        openOutline("Semester 2", "COMP2001");
        click("Assessments");
        await(() -> texts().contains("Practical test"));
        activity.findViewById(R.id.add_to_planner_button).performClick();
        AppTestSupport.idleMain();
        // The deadline dialog is the latest one shown, and it must carry the task's subject.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("COMP2001: Assignment: hash table library"));
        return dialog;
    }

    /**
     * Opens the date picker through its field label, sets the date, confirms it, and checks that
     * the dialog shows the date in Joda's long format. DatePicker months count from 0 and Joda's
     * from 1, hence the minus one.
     */
    private static void pickDate(Dialog dialog, String field, LocalDate date) {
        clickIn(dialog, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleMain();
        assertNotNull(find(dialog.getWindow().getDecorView(), date.toString(DateTimeFormat.longDate())));
    }

    private static List<JsonObject> dueDates() {
        // Reads the test server's study entries for the signed-in student and keeps those of
        // activity type DD.
        return AppTestSupport.server().state().studyEntries(AppTestSupport.STUDENT).stream()
                .filter(e -> "DD".equals(e.get("activityTypeCode").getAsString())).collect(Collectors.toList());
    }

    private static int syncRequests() {
        // Counts sync requests for the provider authority on the app's account; passing true lets
        // the shadow create a status record if none exists yet.
        return ShadowContentResolver.getStatus(AppTestSupport.app().getAccountManager().getAccount(),
                "au.edu.drarinex.msa.provider", true).syncRequests;
    }

    /** Registers the stand-in's media link with Robolectric's media player, as a stream it can play. */
    private void playable(String link) {
        // The media info gives a duration of 600000 ms and a preparation delay of 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(link)), new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    private void drainStartedServices() {
        // Each call removes one recorded start, so the loop ends when none is left.
        while (shadowOf(app).getNextStartedService() != null) { }
    }

    /** The next service started with an extra (binding records its intent too). */
    private Intent awaitStartedService() throws Exception {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getExtras() != null) started.add(i);
            }
            return !started.isEmpty();
        });
        return started.get(0);
    }

    private void back() throws Exception {
        activity.onBackPressed();
        AppTestSupport.idleMain();
    }

    // ---- what is shown, and taps ----

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private String title() {
        // Non-breaking spaces are removed so that titles compare with plain strings.
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString().replace("\u00A0", "");
    }

    /**
     * Polls up to 400 times, idling the looper and sleeping 50 ms each time, which is about 20
     * seconds. It then idles once more and asserts, and the failure message lists the visible
     * texts and the latest toast.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            AppTestSupport.idleMain();
            Thread.sleep(50);
        }
        AppTestSupport.idleMain();
        assertTrue("not shown; shown: " + texts() + " toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    private List<String> texts() {
        return texts(root());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth-first and skips any subtree that is not VISIBLE; TextViews with empty
     * text are left out.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first text of each row of a list. */
    private List<String> rowTexts(int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)).get(0));
        return rows;
    }

    private List<String> rowTitles(int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Each row must contain a TextView with the id title, or the cast fails with a
        // NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return rows;
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals the given string exactly,
     * or null if there is none.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fails with the missing text if it is not shown, and idles after the tap so the dialog's
     * reaction runs before the next step.
     */
    private static void clickIn(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        view.performClick();
        AppTestSupport.idleMain();
    }

    /** Taps the shown text: its list row when it sits in a list, else the view itself. */
    private void click(String text) {
        View view = find(root(), text);
        assertNotNull("not shown: " + text + " in " + texts(), view);
        if (!view.hasOnClickListeners()) {
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof LinearListView) {
                    view = row;
                    break;
                }
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    AppTestSupport.idleMain();
                    return;
                }
            }
        }
        view.performClick();
        AppTestSupport.idleMain();
    }
}
