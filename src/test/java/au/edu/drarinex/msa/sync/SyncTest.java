/*
 * Robolectric tests of sign-in, syncing and the repositories built on them, all against the server
 * reached through AppTestSupport. They cover filling the local tables, sync scheduling and status,
 * a wrong password, adding, editing and deleting a study entry, merging a timetable change by
 * guid, refusals for a stale ETag or a missing entry, staff and contact lookups, presentations,
 * downloading outline PDFs, logout and data reset, and the manifest wiring for the sync adapter.
 * Each test signs in itself where it needs to, so the order of tests does not matter.
 */
package au.edu.drarinex.msa.sync;

import static au.edu.drarinex.msa.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.support.v4.content.FileProvider;
import android.preference.PreferenceManager;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Location;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.sync.MSAAuthenticatorService;
import au.edu.drarinex.msa.data.sync.MSASyncService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orm.SugarRecord;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The content authority that the periodic sync is registered under and that the sync adapter
     * XML must declare.
     */
    private static final String AUTHORITY = "au.edu.drarinex.msa.provider";

    private MSA app() {
        return AppTestSupport.app();
    }

    private User user() {
        return app().getAccountManager().getCurrentUser();
    }

    private static JsonObject serverEntry(String id) {
        // A linear search over the server's entries; it returns null when no entry has the id, so
        // a following get would throw.
        for (JsonObject e : AppTestSupport.server().state().studyEntries(AppTestSupport.STUDENT)) {
            if (e.get("id").getAsString().equals(id)) {
                return e;
            }
        }
        return null;
    }

    private static int status(Throwable error) {
        // This assumes the error's cause is a RetrofitError that carries a response; any other
        // cause makes the cast or getResponse fail.
        return ((RetrofitError) error.getCause()).getResponse().getStatus();
    }

    private String xmlAttribute(int xml, String name) {
        try (XmlResourceParser parser = app().getResources().getXml(xml)) {
            // Skips the prolog and stops at the root element's start tag; its attributes are read
            // in the Android namespace.
            while (parser.next() != XmlPullParser.START_TAG) {
                // up to the root element
            }
            return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signInAndSyncFillTheDatabase() {
        User user = AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        assertEquals(AppTestSupport.STUDENT, user.getStudentId());
        // the first sign-in creates the user on the server, which sends it under "data"
        assertEquals("Alex", user.getFirstGivenName());
        assertTrue(AppTestSupport.runSync());

        assertTrue(SugarRecord.count(Unit.class) > 0);
        assertTrue(SugarRecord.count(UnitOutline.class) > 0);
        assertTrue(SugarRecord.count(AcademicCalendarEntry.class) > 0);
        assertTrue(SugarRecord.count(StudyCalendarEntry.class) > 0);
        assertTrue(SugarRecord.count(Presentation.class) > 0);
        // The sync succeeds even though one unit's outline request is answered with 404, as the
        // next check shows.
        assertTrue(MSA.getInstance().getAccountManager().getCurrentUser().wasLastSyncSuccessful());
        // a unit whose outline the server answers with 404 has none, and the sync still succeeds
        assertNull(UnitOutline.find("310103", "ONL"));
        // with none saved, the group holding most of this year's units (three in Semester 2) is saved
        assertEquals("Semester", MSA.getInstance().getCalendarRepository().getSavedStudyPeriodGroup().getGroupName());
    }

    @Test
    public void requestSyncAsksAndroidAndPublishesTheStatus() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        // One call both requests a sync and registers one periodic sync for the account.
        SyncManager.requestSync(false);
        assertEquals(1, AppTestSupport.syncRequests());
        assertEquals(1, android.content.ContentResolver.getPeriodicSyncs(app().getAccountManager().getAccount(), AUTHORITY).size());

        // The one second of slack covers any clock rounding in the stored sync time.
        long before = System.currentTimeMillis() - 1000;
        assertTrue(AppTestSupport.runSync());
        assertTrue(user().getLastSyncTime().getTime() >= before);
        // the timeline is populated already: the success starts no further sync
        assertEquals(1, AppTestSupport.syncRequests());
    }

    @Test
    public void populateWaitEndsWithASyncOnceTheTimelineIsFinished() throws Exception {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        User user = user();
        // A sync time of now makes requestSync skip the immediate sync, and IN_PROGRESS makes it
        // wait for the timeline instead.
        user.setLastSyncTime(new DateTime().toDate());
        user.setPopulateTimelineStatus("IN_PROGRESS");
        user.save();

        // synced a moment ago: no sync now, only the wait, which re-reads the user
        SyncManager.requestSync(false);
        assertEquals(0, AppTestSupport.syncRequests());
        // Polls every 50 ms for up to 30 s until the wait issues its single sync request.
        long end = System.currentTimeMillis() + 30000;
        while (AppTestSupport.syncRequests() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, AppTestSupport.syncRequests());
        assertEquals("FINISHED", user().getPopulateTimelineStatus());
    }

    @Test
    public void wrongPasswordMarksTheUserAndTheSyncFailsAtOnce() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        try {
            // await rethrows the failure as an IllegalStateException whose cause holds the HTTP
            // 401.
            await(app().getAccountManager().login(AppTestSupport.STUDENT, "wrong"));
            fail("signed in with a wrong password");
        } catch (IllegalStateException e) {
            assertEquals(401, status(e));
        }
        assertTrue(user().isCredentialsInvalid());

        // With the credentials marked invalid, the sync fails at once and stores no units.
        assertFalse(AppTestSupport.runSync());
        assertEquals(0, SugarRecord.count(Unit.class));
        assertFalse(user().wasLastSyncSuccessful());
    }

    /** The calls and field changes StudyEntryDialogFragment makes for add, save and delete. */
    @Test
    public void studyEntryAddedEditedAndDeletedReachesTheServerAndComesBack() {
        assertTrue(AppTestSupport.signInAndSync());
        CalendarRepository calendar = app().getCalendarRepository();

        StudyCalendarEntry entry = new StudyCalendarEntry();
        // The start is the next full hour: for example at 14:25 the minutes, seconds and
        // milliseconds are zeroed to 14:00, and one hour is added to give 15:00.
        DateTime start = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).plusHours(1);
        entry.setDateTimeStart(start.toDate());
        entry.setDateTimeEnd(start.plusHours(1).toDate());
        entry.setLocation(new Location());
        entry.setSubject("Study group");
        entry.getLocation().setName("Library");
        entry.setActivityTypeCode("O");
        entry.setIsUserCreated(true);
        // These fields are set to null as the dialog does before it sends a new entry.
        entry.setDateTimeCreated(null);
        entry.setDateTimeLastModified(null);
        entry.setHasAttachments(null);
        assertTrue(await(calendar.addStudyEntry(entry)));
        // The guid is only known after addStudyEntry has been answered.
        String guid = entry.getGuid();
        assertEquals("Study group", serverEntry(guid).get("subject").getAsString());
        assertTrue(AppTestSupport.runSync());
        assertEquals("Library", StudyCalendarEntry.find(guid).getLocation().getName());

        entry = await(calendar.findStudyCalendarEntry(guid));
        entry.setSubject("Study group moved");
        entry.setDateTimeCreated(null);
        entry.setDateTimeLastModified(null);
        entry.setHasAttachments(null);
        // The update is sent with isUserCreated null, yet after the sync the entry is still
        // user-created, so the update does not clear the flag.
        entry.setIsUserCreated(null);
        assertNotNull(await(calendar.updateStudyEntry(entry)));
        assertEquals("Study group moved", serverEntry(guid).get("subject").getAsString());
        assertTrue(AppTestSupport.runSync());
        assertEquals("Study group moved", StudyCalendarEntry.find(guid).getSubject());
        assertTrue(StudyCalendarEntry.find(guid).getIsUserCreated());

        assertTrue(await(calendar.deleteStudyEntry(entry)));
        // Deletion is a soft delete: the entry remains, flagged isDeleted, both on the server and
        // in the local table.
        assertTrue(serverEntry(guid).get("isDeleted").getAsBoolean());
        assertTrue(AppTestSupport.runSync());
        assertTrue(StudyCalendarEntry.find(guid).getIsDeleted());
        // The query by user and date range must leave out the deleted entry, even though its row
        // is still stored.
        for (StudyCalendarEntry shown : StudyCalendarEntry.find(user(), start.minusDays(1), start.plusDays(1))) {
            assertFalse(guid.equals(shown.getGuid()));
        }
    }

    @Test
    public void aTimetableChangeIsMergedByGuidAndFlagged() {
        assertTrue(AppTestSupport.signInAndSync());
        // The first entry as the server state lists it, not sorted by start.
        JsonObject changed = AppTestSupport.server().state().studyEntries(AppTestSupport.STUDENT).get(0);
        String guid = changed.get("id").getAsString();
        long rows = SugarRecord.count(StudyCalendarEntry.class);
        StudyCalendarEntry before = StudyCalendarEntry.find(guid);
        int contacts = before.getContacts().size();

        AppTestSupport.server().state().changeStudyEntry(guid,
                new JsonParser().parse("{\"location\":{\"name\":\"Moved 101\",\"roomNumber\":\"101\"}}").getAsJsonObject());
        assertTrue(AppTestSupport.runSync());

        StudyCalendarEntry after = StudyCalendarEntry.find(guid);
        assertEquals(rows, SugarRecord.count(StudyCalendarEntry.class));
        // The change is merged into the existing row found by guid; the row count, the row id and
        // the attached contacts all stay the same.
        assertEquals(before.getId(), after.getId());
        assertEquals(contacts, after.getContacts().size());
        assertTrue(after.getHasChanged());
        assertTrue(after.getLocationHasChanged());
        assertFalse(after.getTimeHasChanged());
    }

    @Test
    public void changesWithAStaleETagOrToAGoneEntryAreRefused() {
        assertTrue(AppTestSupport.signInAndSync());
        CalendarRepository calendar = app().getCalendarRepository();
        StudyCalendarEntry entry = new StudyCalendarEntry();
        entry.setDateTimeStart(DateTime.now().plusDays(1).toDate());
        entry.setDateTimeEnd(DateTime.now().plusDays(1).plusHours(1).toDate());
        entry.setSubject("Revision");
        entry.setActivityTypeCode("O");
        entry.setIsUserCreated(true);
        assertTrue(await(calendar.addStudyEntry(entry)));

        try {
            // A delete with a non-matching ETag is refused with 412 and leaves the entry undeleted
            // on the server.
            await(calendar.deleteStudyEntryWithEtag(entry, "\"stale\""));
            fail("deleted with a stale ETag");
        } catch (IllegalStateException e) {
            assertEquals(412, status(e));
        }
        assertFalse(serverEntry(entry.getGuid()).get("isDeleted").getAsBoolean());

        assertTrue(await(calendar.deleteStudyEntry(entry)));
        try {
            // The second delete targets an entry that is already deleted and gets 404.
            await(calendar.deleteStudyEntry(entry));
            fail("deleted twice");
        } catch (IllegalStateException e) {
            assertEquals(404, status(e));
        }
    }

    @Test
    public void staffSearchReturnsTheMatchingSeededStaff() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        // The search matches the seeded staff by family name; a name with no match gives an empty
        // list, not an error.
        List<Staff> staff = await(app().getContactRepository().getStaff("Lopez"));
        assertEquals(1, staff.size());
        assertEquals("S1001", staff.get(0).getStaffId());
        assertTrue(await(app().getContactRepository().getStaff("Nobody")).isEmpty());
    }

    @Test
    public void unitContactsAndRecentContacts() {
        assertTrue(AppTestSupport.signInAndSync());
        ContactRepository contacts = app().getContactRepository();
        List<Contact> unitContacts = await(contacts.getContactsForUnit(Unit.find("310101")));
        assertFalse(unitContacts.isEmpty());
        // Nothing has been marked contacted yet, so the recent list starts empty.
        assertTrue(await(contacts.getRecentContacts(20)).isEmpty());

        contacts.markContacted(unitContacts.get(0));
        List<Contact> recent = await(contacts.getRecentContacts(20));
        assertEquals(1, recent.size());
        assertEquals(unitContacts.get(0).getId(), recent.get(0).getId());
    }

    @Test
    public void facultyNamesAreEmptyWithNoOneSignedIn() {
        // This test never signs in.
        assertTrue(await(app().getContactRepository().getFacultyNames()).isEmpty());
    }

    @Test
    public void aPresenterStoredWithoutANameTakesTheNameSentLater() {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        // This Gson reads only the fields marked @Expose.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        gson.fromJson("{\"id\":\"P-1\",\"presenters\":[{\"staffId\":\"S9001\"}]}", Presentation.class).save();
        gson.fromJson("{\"id\":\"P-2\",\"presenters\":[{\"staffId\":\"S9001\",\"name\":{\"familyName\":\"Ray\"}}]}", Presentation.class).save();
        // Saving the second presentation fills in the name of the staff row that the first one
        // stored without a name.
        assertEquals("Ray", Staff.find("S9001").getName().getFamilyName());
    }

    @Test
    public void aSinglePresentationKeepsItsBookmarkAndUnit() {
        assertTrue(AppTestSupport.signInAndSync());
        Presentation stored = Presentation.listAll(Presentation.class).get(0);
        stored.setBookmark(4200);
        stored.save();

        Presentation loaded = await(app().getPresentationRepository().loadPresentation(stored.getGuid()));
        // The load returns the stored row, with the same id and the bookmark set above, not a
        // fresh copy without them.
        assertEquals(Integer.valueOf(4200), loaded.getBookmark());
        assertEquals(stored.getId(), loaded.getId());
        assertEquals(stored.getUnit().getId(), Presentation.find(stored.getGuid()).getUnit().getId());
    }

    @Test
    public void outlinePdfIsDownloadedIntoTheCache() throws Exception {
        AppTestSupport.signIn(AppTestSupport.STUDENT, AppTestSupport.PASSWORD);
        File pdf = await(app().getUserDataSource().downloadOutlinePdf("310101", "INT"));
        assertEquals(new File(app().getCacheDir(), "unit-outlines/310101-INT.pdf").getCanonicalPath(), pdf.getCanonicalPath());
        // ISO-8859-1 maps each byte to one character, so the file's first bytes compare exactly
        // with the PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // the units screen opens it through the app's file provider
        assertEquals("content://au.edu.drarinex.msa.fileprovider/unit_outlines/310101-INT.pdf",
                FileProvider.getUriForFile(app(), "au.edu.drarinex.msa.fileprovider", pdf).toString());

        // a unit without an outline has no PDF: the error reaches the screen and no file is left
        try {
            await(app().getUserDataSource().downloadOutlinePdf("310103", "ONL"));
            fail("a PDF for a unit without an outline");
        } catch (IllegalStateException e) {
            assertEquals(404, status(e));
        }
        // After a failed download no partial file is left in the cache.
        assertFalse(new File(app().getCacheDir(), "unit-outlines/310103-ONL.pdf").exists());
    }

    @Test
    public void logoutRemovesTheAccountAndClearAllDataEmptiesTheTables() {
        assertTrue(AppTestSupport.signInAndSync());
        // A study period preference is stored first so that the check below shows clearAllData
        // removing it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.study_period_group), "S|MAIN").commit();

        assertTrue(await(app().getAccountManager().logoutAndReset()));
        // logoutAndReset removes the account of this type but leaves the tables; clearAllData is
        // what empties them.
        assertEquals(0, AccountManager.get(app()).getAccountsByType("au.edu.drarinex").length);
        app().getAccountManager().clearAllData();
        assertEquals(0, SugarRecord.count(User.class));
        assertEquals(0, SugarRecord.count(Unit.class));
        assertEquals(0, SugarRecord.count(StudyCalendarEntry.class));
        assertEquals(0, SugarRecord.count(AcademicCalendarEntry.class));
        assertEquals(0, SugarRecord.count(Presentation.class));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains(app().getString(R.string.study_period_group)));
    }

    @Test
    public void androidReachesTheSyncAdapterAndAuthenticatorServices() {
        PackageManager pm = app().getPackageManager();
        // Meta data is requested so that the XML resource bound to each service can be compared.
        ResolveInfo sync = pm.resolveService(new Intent("android.content.SyncAdapter").setPackage(app().getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(MSASyncService.class.getName(), sync.serviceInfo.name);
        assertEquals(R.xml.syncadapter, sync.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
        ResolveInfo auth = pm.resolveService(new Intent("android.accounts.AccountAuthenticator").setPackage(app().getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(MSAAuthenticatorService.class.getName(), auth.serviceInfo.name);
        assertEquals(R.xml.authenticator, auth.serviceInfo.metaData.getInt("android.accounts.AccountAuthenticator"));
        assertNotNull(pm.resolveContentProvider(AUTHORITY, 0));
        assertEquals(AUTHORITY, xmlAttribute(R.xml.syncadapter, "contentAuthority"));
        assertEquals("au.edu.drarinex", xmlAttribute(R.xml.syncadapter, "accountType"));
        assertEquals("au.edu.drarinex", xmlAttribute(R.xml.authenticator, "accountType"));

        MSASyncService syncService = Robolectric.buildService(MSASyncService.class).create().get();
        assertNotNull(syncService.onBind(new Intent("android.content.SyncAdapter")));
        // Two separately created service instances return the very same binder.
        assertSame(syncService.onBind(null), Robolectric.buildService(MSASyncService.class).create().get().onBind(null));
        assertNotNull(Robolectric.buildService(MSAAuthenticatorService.class).create().get().onBind(new Intent("android.accounts.AccountAuthenticator")));
    }
}
