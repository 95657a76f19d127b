/*
 * Reads the current user's calendar data from local models and syncs it with a remote service
 * through RxJava chains. The study and academic syncs save fetched entries locally and emit true,
 * or false after logging a failure. Study entries are also added, updated and deleted remotely,
 * and updates and deletes first read the entry's ETag. Date-range, week-number and academic-year
 * lookups share four caches that clearCaches empties on each sync status emission and on saving a
 * study period group. That group, kept in preferences as name|location, scopes most academic
 * lookups, which complete empty without it.
 */
package au.edu.drarinex.msa.sync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.LruCache;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.BlackboardAssessment;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.StudyPeriodGroup;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.MainService;
import au.edu.drarinex.msa.data.services.dto.AddStudyEntryResponse;
import au.edu.drarinex.msa.data.services.dto.GetAcademicEntriesResponse;
import au.edu.drarinex.msa.data.services.dto.GetStudyEntriesResponse;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.ErrorReporter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Header;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Reads and syncs study and academic calendar entries. Keeps in-memory caches that are all dropped
 * when the sync status emits or when the saved study period group changes.
 */
public class CalendarRepository {

    /**
     * Application object supplying the account manager, the user data source and string resources
     * for the repository's whole lifetime.
     */
    private final MSA app;
    /**
     * Default shared preferences; they hold the saved study period group under the
     * study_period_group string resource key.
     */
    private SharedPreferences preferences;
    /**
     * Remote API client built once in the constructor; every network call in the class goes
     * through it.
     */
    private MainService service;

    /**
     * Keyed by date. Holds the values emitted by findWeekNumber.
     */
    private HashMap<org.joda.time.LocalDate, Integer> weekNumberCache = new HashMap<>();
    /**
     * Keyed by date. academicYearFor stores a value here on every call, so a date's result
     * stays fixed until the caches are cleared.
     */
    private HashMap<org.joda.time.LocalDate, Integer> academicYearCache = new HashMap<>();

    /**
     * Both range caches are keyed by start and end millis. Android's LruCache counts entries here,
     * so each keeps at most 10 ranges and drops the least recently used.
     */
    private LruCache<String, List<StudyCalendarEntry>> studyCalendarCache = new LruCache<>(10);
    private LruCache<String, List<AcademicCalendarEntry>> academicCalendarCache = new LruCache<>(10);

    public CalendarRepository(MSA app) {
        this.app = app;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        this.service = ApiFactory.createService(MainService.class, "https://calendar-api.example/api");

        // Any emission of the sync status, true or false, empties all four caches, because
        // onCalendarChanged ignores the flag.
        SyncManager.observeStatus().subscribe(clearCachesOnStatus(this));
    }

    private static Action1<Boolean> clearCachesOnStatus(final CalendarRepository repository) {
        return new Action1<Boolean> () {
            @Override
            public void call(Boolean flag) {
                repository.onCalendarChanged(flag);
            }
        };
    }

    void onCalendarChanged(Boolean flag) {
        clearCaches();
    }

    /**
     * Called after sync status changes and whenever a group is saved, since academic range results
     * and week numbers are looked up for the saved group.
     */
    public void clearCaches() {
        studyCalendarCache.evictAll();
        academicCalendarCache.evictAll();
        weekNumberCache.clear();
        academicYearCache.clear();
    }

    /**
     * Downloads study entries and merges them into the local store. It emits true on success and
     * false after any error, so subscribers never see onError from this chain. Joda turns a null
     * last-sync date into the current time.
     */
    public Observable<Boolean> syncStudyCalendar() {
        User user = app.getAccountManager().getCurrentUser();
        org.joda.time.DateTime endTime = org.joda.time.DateTime.now().plusYears(3);
        org.joda.time.DateTime syncTime = new org.joda.time.DateTime(user.getLastSyncStudyCalendarEntries());

        /* never sync from earlier than the default date */
        org.joda.time.DateTime defaultDate = new org.joda.time.DateTime(2014, 11, 1, 0, 0, 0);
        // Clamps the last-sync time to the fixed default date, so a user with an earlier or epoch
        // timestamp asks only from that date onward.
        if (syncTime.isBefore(defaultDate)) {
            syncTime = defaultDate;
        }

        org.joda.time.format.DateTimeFormatter f = CalendarFormats.timestampFormat;
        // since is always printed from the default date and until from three years ahead; only
        // last carries the user's sync time.
        String since = f.print(defaultDate);
        String until = f.print(endTime);
        String last = f.print(syncTime);

        // Order matters: the response timestamp is saved on the user before its entries are
        // flattened and merged one by one. toList waits for all of them, and an error from the
        // service passes both error loggers before being turned into false.
        return service.getStudyEntries(since, until, last)
                .doOnNext(studyEntriesAction(user))
                .doOnError(studyEntriesErrorLog())
                .flatMap(studyEntriesResponseMapper())
                .doOnNext(saveStudyCalendarAction())
                .toList()
                .map(listReducer())
                .doOnError(errorLog())
                .onErrorReturn(errorMessageMapper());
    }

    private static Action1<GetStudyEntriesResponse> studyEntriesAction(final User user) {
        return new Action1<GetStudyEntriesResponse> () {
            @Override
            public void call(GetStudyEntriesResponse getStudyEntriesResponse) {
                saveStudySyncTime(user, getStudyEntriesResponse);
            }
        };
    }

    /**
     * Stores the server timestamp from the response metadata as the user's next last-sync value
     * and saves the user at once, before any entry of that response is merged.
     */
    static void saveStudySyncTime(User user, GetStudyEntriesResponse getStudyEntriesResponse) {
        user.setLastSyncStudyCalendarEntries(getStudyEntriesResponse.getMetadata().getTimestamp());
        user.save();
    }

    private static Func1<GetStudyEntriesResponse, Observable<StudyCalendarEntry>> studyEntriesResponseMapper() {
        return new Func1<GetStudyEntriesResponse, Observable<StudyCalendarEntry>> () {
            @Override
            public Observable<StudyCalendarEntry> call(GetStudyEntriesResponse getStudyEntriesResponse) {
                return studyEntriesFrom(getStudyEntriesResponse);
            }
        };
    }

    /**
     * Emits each entry of the response in list order.
     */
    static Observable<StudyCalendarEntry> studyEntriesFrom(GetStudyEntriesResponse getStudyEntriesResponse) {
        return Observable.from(getStudyEntriesResponse.getEntries());
    }

    private static Action1<StudyCalendarEntry> saveStudyCalendarAction() {
        return new Action1<StudyCalendarEntry> () {
            @Override
            public void call(StudyCalendarEntry studyCalendarEntry) {
                mergeWithExisting(studyCalendarEntry);
            }
        };
    }

    /**
     * Saves an incoming entry over the local row with the same guid, or as a new row when none
     * exists.
     */
    static void mergeWithExisting(StudyCalendarEntry entry) {
        StudyCalendarEntry existingEntry = StudyCalendarEntry.find(entry.getGuid());
        if (existingEntry != null) {
            // Copying the local id makes save update the existing row instead of adding a
            // duplicate.
            entry.setId(existingEntry.getId());
            // User-created entries keep the local id but skip all change flags.
            if (!entry.getIsUserCreated()) {
                /* flag changes from sync - check for changed times and locations */
                if (!entry.equals(existingEntry)) {
                    // hasChanged is only ever set here, never cleared, so an entry equal to its
                    // stored version keeps whatever flag it arrived with.
                    entry.setHasChanged(true);
                }

                // The location counts as changed only when both locations are present and differ.
                // If either is null, the stored flag is carried over, so a flag once set survives
                // later unchanged syncs.
                if (existingEntry.getLocation() != null && entry.getLocation() != null &&
                        !existingEntry.getLocation().equals(entry.getLocation())) {
                    entry.setLocationHasChanged(true);
                }
                else {
                    entry.setLocationHasChanged(existingEntry.getLocationHasChanged());
                }

                // Example: stored 9:00–10:00 and incoming 9:30–10:30 differ in start, so
                // timeHasChanged becomes true; identical times copy the stored flag instead.
                if (!entry.getDateTimeStart().equals(existingEntry.getDateTimeStart()) ||
                        !entry.getDateTimeEnd().equals(existingEntry.getDateTimeEnd())) {
                    entry.setTimeHasChanged(true);
                }
                else {
                    entry.setTimeHasChanged(existingEntry.getTimeHasChanged());
                }
            }
        }
        entry.save();
    }

    private static Func1<List<StudyCalendarEntry>, Boolean> listReducer() {
        return new Func1<List<StudyCalendarEntry>, Boolean> () {
            @Override
            public Boolean call(List<StudyCalendarEntry> studyCalendarEntries) {
                return acceptStudyList(studyCalendarEntries);
            }
        };
    }

    /**
     * Ignores the list: any completed study sync counts as success, including one with no entries.
     */
    static Boolean acceptStudyList(List list) {
        return true;
    }

    private static Action1<Throwable> errorLog() {
        return new Action1<Throwable> () {
            @Override
            public void call(Throwable throwable) {
                ErrorReporter.logError(throwable);
            }
        };
    }

    private static Action1<Throwable> studyEntriesErrorLog() {
        return new Action1<Throwable> () {
            @Override
            public void call(Throwable throwable) {
                ErrorReporter.logError(throwable);
            }
        };
    }

    private static Func1<Throwable, Boolean> errorMessageMapper() {
        return new Func1<Throwable, Boolean> () {
            @Override
            public Boolean call(Throwable throwable) {
                return studyErrorToFalse(throwable);
            }
        };
    }

    /**
     * Maps every error to false; both loggers upstream have already recorded it.
     */
    static Boolean studyErrorToFalse(Throwable throwable) {
        return false;
    }

    /**
     * Returns the study entries in the range together with assessments converted through
     * the StudyCalendarEntry constructor. The combined list is cached per range.
     */
    public Observable<List<StudyCalendarEntry>> findStudyCalendarEntries(org.joda.time.DateTime start, org.joda.time.DateTime end) {
        // The key is the two getMillis() values joined with no separator.
        String key = String.valueOf(start.getMillis()) + String.valueOf(end.getMillis());

        // Example: start 1000 ms and end 2000 ms give the key "10002000". A hit returns the cached
        // list object itself, so all callers share that instance.
        List<StudyCalendarEntry> cache = studyCalendarCache.get(key);
        if (cache != null) {
            return Observable.just(cache);
        }
        else {
            // Both local queries run at call time, not at subscription. An empty result is still
            // cached, because toList emits an empty list.
            User currentUser = app.getAccountManager().getCurrentUser();
            return Observable
                    .from(StudyCalendarEntry.find(currentUser, start, end))
                    .mergeWith(Observable
                            .from(BlackboardAssessment.find(currentUser, start, end))
                            .map(blackboardToCalendarMapper()))
                    .toList().doOnNext(studyEntriesCacher(key));
        }
    }

    private static Func1<BlackboardAssessment, StudyCalendarEntry> blackboardToCalendarMapper() {
        return new Func1<BlackboardAssessment, StudyCalendarEntry> () {
            @Override
            public StudyCalendarEntry call(BlackboardAssessment blackboardAssessment) {
                return new StudyCalendarEntry(blackboardAssessment);
            }
        };
    }

    private Action1<List<StudyCalendarEntry>> studyEntriesCacher(final String key) {
        return new Action1<List<StudyCalendarEntry>> () {
            @Override
            public void call(List<StudyCalendarEntry> studyCalendarEntries) {
                CalendarRepository.this.cacheStudyEntries(key, studyCalendarEntries);
            }
        };
    }

    void cacheStudyEntries(String key, List<StudyCalendarEntry> entries) {
        studyCalendarCache.put(key, entries);
    }

    /**
     * Looks up the guid at call time and emits the result once; mergeWithExisting treats a null
     * result from the same find as no local row.
     */
    public Observable<StudyCalendarEntry> findStudyCalendarEntry(String guid) {
        return Observable.just(StudyCalendarEntry.find(guid));
    }

    /**
     * Posts a stripped copy of the entry, writes the server-assigned id into the caller's entry as
     * its guid and emits true. The entry is not saved here, and errors are logged and passed on
     * rather than turned into false.
     */
    public Observable<Boolean> addStudyEntry(final StudyCalendarEntry entry) {
        StudyCalendarEntry update = copyWithoutGuid(entry);

        return service.addStudyEntry(update)
                .doOnNext(calendarEntrySaver(entry))
                .map(studyEntryMapper())
                .doOnError(genericErrorLogger());
    }

    private static Action1<AddStudyEntryResponse> calendarEntrySaver(final StudyCalendarEntry entry) {
        return new Action1<AddStudyEntryResponse> () {
            @Override
            public void call(AddStudyEntryResponse response) {
                /* copy the new ID into the existing entry */
                setGuidFromResponse(entry, response);
            }
        };
    }

    /**
     * Changes only the in-memory entry's guid field.
     */
    static void setGuidFromResponse(StudyCalendarEntry entry, AddStudyEntryResponse response) {
        entry.setGuid(response.id);
    }

    private static Func1<AddStudyEntryResponse, Boolean> studyEntryMapper() {
        return new Func1<AddStudyEntryResponse, Boolean> () {
            @Override
            public Boolean call(AddStudyEntryResponse response) {
                return isAdded(response);
            }
        };
    }

    /**
     * Any response counts as added; only an error keeps true from being emitted.
     */
    static Boolean isAdded(AddStudyEntryResponse addStudyEntryResponse) {
        return true;
    }

    private static Action1<Throwable> genericErrorLogger() {
        return new Action1<Throwable> () {
            @Override
            public void call(Throwable throwable) {
                ErrorReporter.logError(throwable);
            }
        };
    }

    /**
     * Needs the entry's guid. If either the read or the update response lacks a header named
     * exactly ETag, first() fails with an error, which is logged and passed on to the subscriber.
     */
    public Observable<String> updateStudyEntry(StudyCalendarEntry entry) {
        /* fetch the current ETag, update with it and return the new ETag */
        return service.getStudyEntry(entry.getGuid())
                .flatMap(serviceResponseMapper())
                .filter(headerMapper())
                .first()
                .map(headerValueExtractor())
                .flatMap(studyEntryLoader(this, entry))
                .flatMap(updatedHeadersMapper())
                .filter(updatedEtagFilter())
                .first()
                .map(headerStringExtractor())
                .doOnError(throwableLogAction());
    }

    private static Func1<Response, Observable<Header>> serviceResponseMapper() {
        return new Func1<Response, Observable<Header>> () {
            @Override
            public Observable<Header> call(Response response) {
                return getHeaderObservable(response);
            }
        };
    }

    private static Func1<Header, Boolean> headerMapper() {
        return new Func1<Header, Boolean> () {
            @Override
            public Boolean call(Header header) {
                return isEtagName(header);
            }
        };
    }

    private static Func1<Header, String> headerValueExtractor() {
        return new Func1<Header, String> () {
            @Override
            public String call(Header header) {
                return headerValue(header);
            }
        };
    }

    private static Func1<String, Observable<Response>> studyEntryLoader(final CalendarRepository repository, final StudyCalendarEntry entry) {
        return new Func1<String, Observable<Response>> () {
            @Override
            public Observable<Response> call(String etag) {
                return repository.updateStudyEntryWithEtag(entry, etag);
            }
        };
    }

    private static Func1<Response, Observable<Header>> updatedHeadersMapper() {
        return new Func1<Response, Observable<Header>> () {
            @Override
            public Observable<Header> call(Response response) {
                return getUpdatedHeaders(response);
            }
        };
    }

    private static Func1<Header, Boolean> updatedEtagFilter() {
        return new Func1<Header, Boolean> () {
            @Override
            public Boolean call(Header header) {
                return isUpdatedEtagName(header);
            }
        };
    }

    private static Func1<Header, String> headerStringExtractor() {
        return new Func1<Header, String> () {
            @Override
            public String call(Header header) {
                return headerValue(header);
            }
        };
    }

    private static Action1<Throwable> throwableLogAction() {
        return new Action1<Throwable> () {
            @Override
            public void call(Throwable throwable) {
                ErrorReporter.logError(throwable);
            }
        };
    }

    /**
     * Emits the headers in received order, so the first matching ETag is the one used.
     */
    static Observable<Header> getHeaderObservable(Response response) {
        return Observable.from(response.getHeaders());
    }

    /**
     * The name match is case-sensitive, so a header named etag or Etag is skipped; null headers
     * and null names are rejected before comparing.
     */
    static Boolean isEtagName(Header header) {
        return header != null && header.getName() != null && header.getName().equals("ETag");
    }

    /**
     * Sends the same stripped body as addStudyEntry, but addresses it by the original guid, which
     * is read from entry because the copy has it cleared.
     */
    Observable updateStudyEntryWithEtag(StudyCalendarEntry entry, String etag) {
        StudyCalendarEntry update = copyWithoutGuid(entry);
        return service.updateStudyEntry(entry.getGuid(), update, etag);
    }

    private static Observable<Header> getUpdatedHeaders(Response response) {
        return Observable.from(response.getHeaders());
    }

    private static Boolean isUpdatedEtagName(Header header) {
        return header != null && header.getName() != null && header.getName().equals("ETag");
    }

    /**
     * Builds the request body: a copy with guid and activity type cleared. When the entry has a
     * unit, the copy gets a fresh Unit carrying only the availability id and unit code, with id
     * and dates null. The setters act on the copy, not on the caller's entry.
     */
    private StudyCalendarEntry copyWithoutGuid(StudyCalendarEntry entry) {
        StudyCalendarEntry update = new StudyCalendarEntry(entry);
        update.setGuid(null);
        update.setActivityType(null);

        /* keep only the unit's availability id and unit code */
        if (entry.getUnit() != null) {
            Unit unit = new Unit();
            unit.setId(null);
            unit.setAvailabilityId(update.getUnit().getAvailabilityId());
            unit.setUnitCode(update.getUnit().getUnitCode());
            unit.setStartDate(null);
            unit.setEndDate(null);

            update.setUnit(unit);
        }
        return update;
    }

    /**
     * Uses the same ETag read as updateStudyEntry and deletes with that tag. Emits true when the
     * delete response arrives. Local rows and caches are not touched here.
     */
    public Observable<Boolean> deleteStudyEntry(StudyCalendarEntry entry) {
        return service.getStudyEntry(entry.getGuid())
                .flatMap(headerStreamMapper())
                .filter(etagHeaderFilter())
                .first()
                .map(etagValueExtractor())
                .flatMap(EntryStringMapper.create(this, entry))
                .map(responseBodyMapper())
                .doOnError(deleteErrorLog());
    }

    private static Func1<Response, Observable<Header>> headerStreamMapper() {
        return new Func1<Response, Observable<Header>> () {
            @Override
            public Observable<Header> call(Response response) {
                return getHeaderStream(response);
            }
        };
    }

    private static Func1<Header, Boolean> etagHeaderFilter() {
        return new Func1<Header, Boolean> () {
            @Override
            public Boolean call(Header header) {
                return isEtagHeaderValue(header);
            }
        };
    }

    private static Func1<Header, String> etagValueExtractor() {
        return new Func1<Header, String> () {
            @Override
            public String call(Header header) {
                return headerValue(header);
            }
        };
    }

    private static Func1<Response, Boolean> responseBodyMapper() {
        return new Func1<Response, Boolean> () {
            @Override
            public Boolean call(Response response) {
                return acceptResponse(response);
            }
        };
    }

    private static Action1<Throwable> deleteErrorLog() {
        return new Action1<Throwable> () {
            @Override
            public void call(Throwable throwable) {
                ErrorReporter.logError(throwable);
            }
        };
    }

    static Observable<Header> getHeaderStream(Response response) {
        return Observable.from(response.getHeaders());
    }

    static Boolean isEtagHeaderValue(Header header) {
        return header != null && header.getName() != null && header.getName().equals("ETag");
    }

    /**
     * Callers only pass headers that already passed a non-null ETag name filter.
     */
    static String headerValue(Header header) {
        return header.getValue();
    }

    /**
     * Deletes by the entry's guid, with the ETag as the precondition value, and returns the raw
     * service response stream.
     */
    Observable deleteStudyEntryWithEtag(StudyCalendarEntry entry, String etag) {
        return service.deleteStudyEntry(entry.getGuid(), etag);
    }

    /**
     * Any delete response counts as success; failures arrive as errors instead.
     */
    static Boolean acceptResponse(Response response) {
        return true;
    }

    /**
     * Syncs academic entries for every distinct year in the user's data. It emits one true once
     * all years finish, or false after a failure.
     */
    public Observable<Boolean> syncAcademicCalendar() {
        User user = app.getAccountManager().getCurrentUser();
        // Read once per run. It is the since value of every request and is written back by
        // SyncFailureRecorder if the run fails.
        org.joda.time.DateTime syncTime = new org.joda.time.DateTime(user.getLastSyncAcademicCalendarEntries());
        org.joda.time.format.DateTimeFormatter f = CalendarFormats.timestampFormat;

        // Each list of years is flattened, and each year is expanded into requests through
        // IntegerToEntryMapper. Results pass UserEntriesSaver and AcademicEntriesMapper, and every
        // element AcademicEntrySaver receives is saved. toList collects everything, so the
        // recommended-group check runs once, after the last year.
        return app.getUserDataSource()
                .distinctYears()
                .flatMap(ListToObservableMapper.getInstance())
                .flatMap(IntegerToEntryMapper.create(this, f, syncTime))
                .doOnNext(UserEntriesSaver.forUser(user))
                .flatMap(AcademicEntriesMapper.getInstance())
                .doOnNext(AcademicEntrySaver.getInstance())
                .toList()
                .doOnNext(RecommendedGroupUpdater.create(this, user))
                .map(AcceptAllLists.getInstance())
                .doOnError(SyncFailureRecorder.create(user, syncTime))
                .onErrorReturn(ErrorToFalse.getInstance());
    }

    /**
     * Expands one year into requests. The year's locations are loaded, passed through
     * ListCountMapper and flattened, and UnitStudyLoader handles each one with the same format and
     * sync time.
     */
    Observable fetchAcademicEntriesForYear(org.joda.time.format.DateTimeFormatter format, org.joda.time.DateTime syncTime, final Integer year) {

        return app.getUserDataSource()
                .locationsForYear(year)
                .map(ListCountMapper.getInstance())
                .flatMap(AsObservableLocations.getInstance())
                .flatMap(UnitStudyLoader.create(this, format, syncTime, year));
    }

    /**
     * Returns its argument unchanged.
     */
    static List identityList(List list) {
        return list;
    }

    final Observable fetchAcademicEntries(
            org.joda.time.format.DateTimeFormatter format,
            org.joda.time.DateTime syncTime,
            Integer year,
            UnitStudyPeriodLocation location) {
        // The year is sent as its decimal string, and the printed sync time is shared by every
        // request in the run.
        String syncDate = format.print(syncTime);
        return service.getAcademicEntries(
                String.valueOf(year),
                location.getLocationCode(),
                location.getStudyPeriodCode(), syncDate);
    }

    /**
     * Takes the next last-sync value from the response metadata and saves the user at once.
     */
    static void saveAcademicSyncTime(User user, GetAcademicEntriesResponse getAcademicEntriesResponse) {
        user.setLastSyncAcademicCalendarEntries(
                getAcademicEntriesResponse.getMetadata().getTimestamp());
        user.save();
    }

    /**
     * Emits the response's entries in list order.
     */
    static Observable<AcademicCalendarEntry> academicEntriesFrom(GetAcademicEntriesResponse getAcademicEntriesResponse) {
        return Observable.from(getAcademicEntriesResponse.getEntries());
    }

    /**
     * The entries are ignored; only the user's recommendation state decides. A refresh starts when
     * the user has no recommended group or it equals PENDING_CHECK. Its subscription is not
     * returned, so the sync does not wait for it.
     */
    void refreshRecommendedGroup(final User user, List entries) {
        /* check the recommended group */
        if (user.getRecommendedStudyPeriodGroup() == null
                || "PENDING_CHECK".equals(
                user.getRecommendedStudyPeriodGroup()))
        {
            refreshRecommendation();
        }
    }

    /**
     * Ignores the list: a completed academic sync is success even with no entries.
     */
    static Boolean acceptAcademicList(List list) {
        return true;
    }

    /**
     * The user's academic sync time is set back from the time read before the failed attempt, then the
     * error is logged.
     */
    static void recordSyncFailure(User user, org.joda.time.DateTime syncTime, Throwable throwable) {
        // Restoring the start-of-run time undoes any newer timestamp written during the failed
        // run, so the next sync asks again from the same point.
        user.setLastSyncAcademicCalendarEntries(syncTime.toDate());
        user.save();
        ErrorReporter.logError(throwable);
    }

    /**
     * Every error becomes false; recordSyncFailure has already logged it.
     */
    static Boolean errorToFalse(Throwable throwable) {
        return false;
    }

    public Observable<List<AcademicCalendarEntry>> findAcademicEntriesForDay(org.joda.time.DateTime date) {
        org.joda.time.DateTime beginning = date.withTimeAtStartOfDay();
        // The window covers the whole day in date's time zone, from the start of day through its
        // last millisecond.
        org.joda.time.DateTime ending = date.withTime(23, 59, 59, 999);

        return findAcademicEntriesInRange(beginning, ending);
    }

    /**
     * With no saved group this completes without emitting any list. Otherwise it returns the
     * group's entries for date's academic year, limited to teaching date types and sorted.
     */
    public Observable<List<AcademicCalendarEntry>> findAcademicEntriesForGroup(final org.joda.time.DateTime date) {
        User currentUser = app.getAccountManager().getCurrentUser();

        StudyPeriodGroup group = getSavedStudyPeriodGroup();
        if (group == null) {
            return Observable.empty();
        }
        else {
            // The year comes from academicYearFor, so this may run a blocking local query and fill
            // the year cache.
            Integer year = academicYearFor(date);
            return Observable
                    .from(AcademicCalendarEntry.find(currentUser, group.getGroupName(), group.getLocationCode(), year))
                    .filter(academicEntryKeyFunc())
                    .toSortedList(compareAcademicEntries());
        }
    }

    private static Func1<AcademicCalendarEntry, Boolean> academicEntryKeyFunc() {
        return new Func1<AcademicCalendarEntry, Boolean> () {
            @Override
            public Boolean call(AcademicCalendarEntry academicCalendarEntry) {
                return isTeachingDate(academicCalendarEntry);
            }
        };
    }

    /**
     * Exact, case-sensitive match against seven date type codes; any other code, including
     * lowercase forms, is filtered out.
     */
    static Boolean isTeachingDate(AcademicCalendarEntry entry) {
        String code = entry.getDateTypeCode();
        return code.equals("SWK") ||
                code.equals("TFW") ||
                code.equals("OW")  ||
                code.equals("EXP") ||
                code.equals("TW")  ||
                code.equals("SBRK") ||
                code.equals("WK");
    }

    private static Func2<AcademicCalendarEntry, AcademicCalendarEntry, Integer> compareAcademicEntries() {
        return new Func2<AcademicCalendarEntry, AcademicCalendarEntry, Integer> () {
            @Override
            public Integer call(AcademicCalendarEntry academicCalendarEntry, AcademicCalendarEntry academicCalendarEntry2) {
                return compareEntries(academicCalendarEntry, academicCalendarEntry2);
            }
        };
    }

    /**
     * Orders by study period code text, then by start time. Example: codes S1 and S2 put S1 first
     * whatever the starts are, and two S1 entries sort by the earlier start.
     */
    static Integer compareEntries(AcademicCalendarEntry lhs, AcademicCalendarEntry rhs) {
        int c = lhs.getStudyPeriodCode().compareTo(rhs.getStudyPeriodCode());
        if (c == 0) {
            return lhs.getDateTimeStart().compareTo(rhs.getDateTimeStart());
        }
        else {
            return c;
        }
    }

    /**
     * Uses the same key scheme and caching as findStudyCalendarEntries. A miss with no saved group
     * completes empty and caches nothing. Otherwise the query runs at call time and its list is
     * cached when emitted.
     */
    public Observable<List<AcademicCalendarEntry>> findAcademicEntriesInRange(org.joda.time.DateTime beginning, org.joda.time.DateTime ending) {
        String key = String.valueOf(beginning.getMillis()) + String.valueOf(ending.getMillis());

        List<AcademicCalendarEntry> cache = academicCalendarCache.get(key);
        if (cache != null) {
            return Observable.just(cache);
        }
        else {

            User currentUser = app.getAccountManager().getCurrentUser();
            StudyPeriodGroup group = getSavedStudyPeriodGroup();
            if (group == null) {
                return Observable.empty();
            }
            else {
                return Observable.just(AcademicCalendarEntry.find(
                        currentUser, beginning, ending, group.getGroupName(), group.getLocationCode()))
                        .doOnNext(saveEntriesAction(key));
            }
        }
    }

    private Action1<List<AcademicCalendarEntry>> saveEntriesAction(final String key) {
        return new Action1<List<AcademicCalendarEntry>> () {
            @Override
            public void call(List<AcademicCalendarEntry> entries) {
                cacheAcademicEntries(key, entries);
            }
        };
    }

    void cacheAcademicEntries(String key, List<AcademicCalendarEntry> entries) {
        academicCalendarCache.put(key, entries);
    }

    /**
     * Cached per calendar day. A miss with a saved group finds that day's WK entries for the group
     * and location, takes the first or null, maps it through AcademicEntryWeekMapper and passes
     * the result with the day key to StoreWeekNumberAction. With no saved group it completes
     * empty.
     */
    public Observable<Integer> findWeekNumber(final org.joda.time.DateTime date) {
        org.joda.time.LocalDate key = date.toLocalDate();
        if (weekNumberCache.containsKey(key)) {
            return Observable.just(weekNumberCache.get(key));
        }
        else {
            User currentUser = app.getAccountManager().getCurrentUser();

            StudyPeriodGroup group = getSavedStudyPeriodGroup();
            if (group == null) {
                return Observable.empty();
            }
            else {
                return Observable.from(AcademicCalendarEntry.find(
                        currentUser, new org.joda.time.DateTime(date.withTimeAtStartOfDay()), new org.joda.time.DateTime(date.withTime(23, 59, 59, 999)),
                        "WK", group.getGroupName(), group.getLocationCode()))
                        .firstOrDefault(null)
                        .map(AcademicEntryWeekMapper.getInstance())
                        .doOnNext(StoreWeekNumberAction.create(this, key));
            }
        }
    }

    /**
     * Null-safe: no entry gives null. Otherwise the date type must be a decimal integer string,
     * since Integer.parseInt throws NumberFormatException for anything else.
     */
    static Integer parseDateType(AcademicCalendarEntry entry) {
        if (entry == null) {
            return null;
        }
        else {
            return Integer.parseInt(entry.getDateType());
        }
    }

    void cacheWeekNumber(org.joda.time.LocalDate key, Integer weekNumber) {
        weekNumberCache.put(key, weekNumber);
    }

    /**
     * The window runs from now to now plus hours; it is read fresh each time and never cached.
     */
    public Observable<List<StudyCalendarEntry>> findStudyEntriesWithinHours(int hours) {
        org.joda.time.DateTime start = org.joda.time.DateTime.now();
        org.joda.time.DateTime end = start.plusHours(hours);
        User currentUser = app.getAccountManager().getCurrentUser();

        return Observable.just(StudyCalendarEntry.find(currentUser, start, end));
    }

    /**
     * Same window for the saved group's academic entries; it is empty when no group is saved and
     * never cached.
     */
    public Observable<List<AcademicCalendarEntry>> findAcademicEntriesWithinHours(int hours) {
        org.joda.time.DateTime start = org.joda.time.DateTime.now();
        org.joda.time.DateTime end = start.plusHours(hours);
        User currentUser = app.getAccountManager().getCurrentUser();

        StudyPeriodGroup group = getSavedStudyPeriodGroup();
        if (group == null) {
            return Observable.empty();
        }
        else {
            return Observable.just(AcademicCalendarEntry.find(
                    currentUser, start, end, group.getGroupName(), group.getLocationCode()));
        }
    }

    public Integer currentAcademicYear() {
        return academicYearFor(org.joda.time.DateTime.now());
    }

    /**
     * Resolves the academic year for a date's calendar day; a null date means now.
     */
    public Integer academicYearFor(org.joda.time.DateTime date) {
        if (date == null) {
            date = org.joda.time.DateTime.now();
        }

        org.joda.time.LocalDate key = date.toLocalDate();

        Integer cachedValue = null;
        // Stored values are never null, because the fallback below always fills one in before the
        // put.
        if (academicYearCache.containsKey(key)) {
            cachedValue = academicYearCache.get(key);
        }

        // Blocks the calling thread on a local query of that day's SPS entries. Their date types
        // are made distinct, parsed as integers and sorted, and the smallest wins. Example: date
        // types "12" and "11" give 11.
        if (cachedValue == null) {
            cachedValue = Observable.from(AcademicCalendarEntry
                    .find(app.getAccountManager().getCurrentUser(), date.withTimeAtStartOfDay(), date.withTime(23, 59, 59, 999), "SPS"))
                    .map(dateTypeSelector())
                    .distinct()
                    .map(parseIntFunc())
                    .toSortedList()
                    .flatMap(AsObservable.<Integer>getInstance())
                    .firstOrDefault(null)
                    .toBlocking()
                    .firstOrDefault(null);
        }

        // A day with no SPS entry falls back to the date's calendar year.
        if (cachedValue == null) {
            cachedValue = date.getYear();
        }

        // The fallback is cached too, so SPS entries saved by a later sync take effect only after
        // clearCaches.
        academicYearCache.put(key, cachedValue);

        return cachedValue;
    }

    private static Func1<AcademicCalendarEntry, String> dateTypeSelector() {
        return new Func1<AcademicCalendarEntry, String> () {
            @Override
            public String call(AcademicCalendarEntry academicCalendarEntry) {
                return academicCalendarEntry.getDateType();
            }
        };
    }

    private static Func1<String, Integer> parseIntFunc() {
        return new Func1<String, Integer> () {
            @Override
            public Integer call(String value) {
                return Integer.valueOf(value);
            }
        };
    }

    /**
     * Groups every academic entry of the year by the StudyPeriodGroupMapper key, with
     * StudyPeriodCodeSelector values, then removes repeated values within each group.
     */
    public Observable<Map<StudyPeriodGroup, Collection<String>>> findStudyPeriodGroups(Integer year) {
        return Observable.from(AcademicCalendarEntry.find(
                app.getAccountManager().getCurrentUser(), year))
                .toMultimap(StudyPeriodGroupMapper.getInstance(), StudyPeriodCodeSelector.getInstance())
                .map(mapToEntriesFunc());
    }

    private static Func1<Map<StudyPeriodGroup, Collection<String>>, Map<StudyPeriodGroup, Collection<String>>> mapToEntriesFunc() {
        return new Func1<Map<StudyPeriodGroup, Collection<String>>, Map<StudyPeriodGroup, Collection<String>>> () {
            @Override
            public Map<StudyPeriodGroup, Collection<String>> call(Map<StudyPeriodGroup, Collection<String>> studyPeriodGroupCollectionMap) {
                return fetchDistinctValues(studyPeriodGroupCollectionMap);
            }
        };
    }

    /**
     * Rewrites each value in place with its distinct elements in first-seen order. Example: S1,
     * S1, S2 becomes S1, S2. It blocks, but only over an in-memory collection.
     */
    static  Map<StudyPeriodGroup, Collection<String>> fetchDistinctValues(
            Map<StudyPeriodGroup, Collection<String>> entries) {
        for (Map.Entry<StudyPeriodGroup, Collection<String>> entry : entries.entrySet()) {
            entry.setValue(Observable
                    .from(entry.getValue())
                    .distinct()
                    .toList()
                    .toBlocking()
                    .first());
        }
        return entries;
    }

    /**
     * Inverts the group map so groups can be looked up by study period code, then hands it with
     * the year to MapLookupFunc.
     */
    public Observable<Map<StudyPeriodGroup, Integer>> groupsForYear(final Integer year) {
        return findStudyPeriodGroups(year)
                .map(mapToListFunc())
                .flatMap(MapLookupFunc.create(this, year));
    }

    private static Func1<Map<StudyPeriodGroup, Collection<String>>, Map<String, StudyPeriodGroup>> mapToListFunc() {
        return new Func1<Map<StudyPeriodGroup, Collection<String>>, Map<String, StudyPeriodGroup>> () {
            @Override
            public Map<String, StudyPeriodGroup> call(Map<StudyPeriodGroup, Collection<String>> groups) {
                return invertMap(groups);
            }
        };
    }

    /**
     * Builds a code-to-group map. If a code is listed under two groups, the one visited last in
     * the source map's iteration order wins.
     */
    static Map<String, StudyPeriodGroup> invertMap(
            Map<StudyPeriodGroup, Collection<String>> groups) {
        Map<String, StudyPeriodGroup> inverted = new HashMap<>();
        for (Map.Entry<StudyPeriodGroup, Collection<String>> entry : groups.entrySet()) {
            for (String key : entry.getValue()) {
                inverted.put(key, entry.getKey());
            }
        }
        return inverted;
    }

    /**
     * Takes the user's units, flattens them, keeps those passing UnitLocationFilter for the year
     * and counts the survivors per group through UnitCountByGroupMapper.
     */
    Observable countUnitsForYear(Integer year, final Map<String, StudyPeriodGroup> invertedGroups) {
        return app.getUserDataSource().unitsForUser()
                .flatMap(AsObservableOutlines.getInstance())
                .filter(UnitLocationFilter.create(year))
                .toList()
                .map(UnitCountByGroupMapper.create(invertedGroups));
    }

    /**
     * Compares as strings, so the year's decimal text must equal the unit's available year
     * exactly; a null year is compared as "null".
     */
    static Boolean isAvailableYear(Integer year, Unit unit) {
        return String.valueOf(year).equals(unit.getAvailableYear());
    }

    /**
     * Units whose study period code has no group are skipped, and groups with no units are absent
     * rather than zero. Example: codes S1, S1, S2, with S1 under group A and S2 under B, give A=2
     * and B=1.
     */
    static Map<StudyPeriodGroup, Integer> countUnitsByGroup(
            Map<String, StudyPeriodGroup> invertedGroups,
            List<Unit> units) {
        Map<StudyPeriodGroup, Integer> counts = new HashMap<>();
        for (Unit unit : units) {
            StudyPeriodGroup group = invertedGroups.get(unit.getStudyPeriodCode());
            if (group != null) {
                if (!counts.containsKey(group)) {
                    counts.put(group, 1);
                } else {
                    counts.put(group, counts.get(group) + 1);
                }
            }
        }
        return counts;
    }

    /**
     * Sorts the map's entries ascending with compareByCount and emits the key of the last one, so
     * the highest count wins; an empty map emits null.
     */
    Observable<StudyPeriodGroup> mostCommonGroup(Map<StudyPeriodGroup, Integer> groupCountMap) {
        return Observable.just(groupCountMap)
                .map(EntrySetSelector.<StudyPeriodGroup, Integer>getInstance())
                .flatMap(SetAsObservable.<StudyPeriodGroup, Integer>getInstance())
                .toSortedList(entryPairComparator())
                .flatMap(AsObservableEntries.<StudyPeriodGroup, Integer>getInstance())
                .map(MapEntryKeySelector.<StudyPeriodGroup, Integer>getInstance())
                .lastOrDefault(null);
    }

    private static Func2<Map.Entry<StudyPeriodGroup, Integer>, Map.Entry<StudyPeriodGroup, Integer>, Integer> entryPairComparator() {
        return new Func2<Map.Entry<StudyPeriodGroup, Integer>, Map.Entry<StudyPeriodGroup, Integer>, Integer> () {
            @Override
            public Integer call(Map.Entry<StudyPeriodGroup, Integer> lhs, Map.Entry<StudyPeriodGroup, Integer> rhs) {
                return compareByCount(lhs, rhs);
            }
        };
    }

    /**
     * Ascending by unit count; on equal counts the higher rank sorts first. Example: A with count
     * 3 and rank 1 against B with count 3 and rank 2 gives 1, so B precedes A and mostCommonGroup
     * picks A. Counts are compared as int values, not as Integer objects.
     */
    static Integer compareByCount(final Map.Entry<StudyPeriodGroup, Integer> lhs, final Map.Entry<StudyPeriodGroup, Integer> rhs) {
        Integer c;
        if (lhs.getValue().intValue() == rhs.getValue().intValue()) {
            c = rhs.getKey().getRank() - lhs.getKey().getRank();
        }
        else {
            c = lhs.getValue() - rhs.getValue();
        }
        return c;
    }

    private Observable<StudyPeriodGroup> recommendedGroupFor(final Integer year) {
        return groupsForYear(year)
                .flatMap(MapLookupByPeriod.create(this));
    }

    /**
     * Expects the name|location text written by saveStudyPeriodGroup: part 0 becomes the group
     * name, part 1 the location code, and the third constructor argument is null. Returns null
     * when nothing is stored.
     */
    public StudyPeriodGroup getSavedStudyPeriodGroup() {
        String group = preferences.getString(app.getString(R.string.study_period_group), null);

        StudyPeriodGroup spg = null;
        if (group != null) {
            String[] parts = group.split("\\|");
            spg = new StudyPeriodGroup(parts[0], parts[1], null);
        }
        return spg;
    }

    /**
     * A null group is ignored and leaves the caches intact. Otherwise the group is stored as
     * name|location with an asynchronous apply, and the caches are cleared so range and week
     * lookups rerun for the new group.
     */
    public void saveStudyPeriodGroup(StudyPeriodGroup spg) {
        if (spg != null) {
            preferences.edit().putString(app.getString(R.string.study_period_group), String.format("%1$s|%2$s",
                    spg.getGroupName(),
                    spg.getLocationCode())).apply();

            clearCaches();
        }
    }

    /**
     * Captures the saved group and current academic year before subscribing, and
     * RecommendedGroupSaver receives the result together with them. Nothing is returned, so
     * callers cannot wait for or cancel the lookup.
     */
    public void refreshRecommendation() {
        final User user = app.getAccountManager().getCurrentUser();
        final StudyPeriodGroup saved = getSavedStudyPeriodGroup();
        final Integer year = currentAcademicYear();

        recommendedGroupFor(year)
                .subscribe(RecommendedGroupSaver.create(this, saved, user));
    }

    /**
     * With no saved group, the recommendation is adopted directly and the user's pending
     * recommendation is cleared. With a saved group, a recommendation that differs in name or
     * location is only recorded on the user as name|location; a null or identical one changes
     * nothing.
     */
    void updateRecommendedGroup(StudyPeriodGroup saved, User user, StudyPeriodGroup recommended) {
        if (saved == null) {
            // A null recommendation saves nothing here, yet the user's recommendation is still
            // cleared.
            saveStudyPeriodGroup(recommended);
            user.setRecommendedStudyPeriodGroup(null);
            user.save();
        }
        else {
            if (recommended != null &&
                    (!recommended.getGroupName().equals(saved.getGroupName()) ||
                    !recommended.getLocationCode().equals(saved.getLocationCode())))
            {
                user.setRecommendedStudyPeriodGroup(String.format("%1$s|%2$s",
                        recommended.getGroupName(), recommended.getLocationCode()));
                user.save();
            }
        }
    }
}
