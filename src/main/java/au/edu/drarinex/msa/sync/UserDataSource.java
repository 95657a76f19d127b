package au.edu.drarinex.msa.sync;

import android.util.Pair;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.ApiFactory;
import au.edu.drarinex.msa.data.services.StudentUnitsService;
import au.edu.drarinex.msa.data.services.UnitOutlineService;
import au.edu.drarinex.msa.data.services.dto.GetStudentUnitsResponse;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.ThemeUtils;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;

/**
 * Responsible for synchronising the local database with the remote API
 * and returning reactive streams of data for querying.
 */
public class UserDataSource {

    /**
     * Used by syncStudentUnits to download the student's units.
     */
    private StudentUnitsService studentService;

    private UnitOutlineService unitService;

    private final MSA app;

    /**
     * Shared by all assignColor calls; it sets where each faculty palette starts.
     */
    private Random random;

    /**
     * Set by sortedYearsList and replayed until clearCaches sets it back to null.
     */
    private Observable<List<Integer>> sortedYears;
    private Observable<List<String>> faculties;

    public UserDataSource(MSA app) {
        this.app = app;
        this.studentService = ApiFactory.createService(StudentUnitsService.class, "https://enrolment-service.example/api");
        this.unitService = ApiFactory.createService(UnitOutlineService.class, "https://outline-service.example/api");

        // Clear the cached queries whenever the event stream emits
        SyncManager.observeStatus().subscribe(SyncResetAction.create(UserDataSource.this));
        random = new Random();
    }

    /**
     * The event value is ignored; any emission clears the caches.
     */
    void onCacheReset(Boolean e) {
        clearCaches();
    }

    /**
     * Clear any long term cached data for querying.
     */
    public void clearCaches() {
        // The next sortedYearsList call rebuilds from the database instead of replaying the old
        // list.
        sortedYears = null;
        faculties = null;
    }

    /**
     * Download the latest unit list and study period.
     * @return A single Boolean indicating if this was a success
     */
    public Observable<Boolean> syncStudentUnits() {
        // Epoch time. When a unit is added or deleted, it is stored as the calendar sync time, so
        // the calendar sync time resets to the epoch.
        final Date NEVER_SYNCED = new Date(0);

        final User user = app.getAccountManager().getCurrentUser();
        // Fixed start date, not the last sync time, so each sync requests every unit from this
        // date on.
        DateTime defaultDate = new DateTime(2014, 11, 1, 0, 0);
        String fromDate = CalendarFormats.timestampFormat.print(defaultDate);
        // One palette map per sync, so units of the same faculty take successive colours instead
        // of all starting at the same one.
        final HashMap<Integer, Iterator<Integer>> unitColourPalette = new HashMap<>();

        // Order matters: the response timestamp is saved before any unit is mapped, and the list
        // is built only after every unit is synced. Any error is logged and becomes false, so
        // subscribers never get onError.
        return studentService.getStudentUnits(user.getStudentId(), fromDate, "ENR,PASS,FAIL,CONDC")
                .doOnNext(UnitsResponseAction.create(user))
                .flatMap(UnitsResponseToList.getInstance())
                .filter(AvailableFrom2015Filter.getInstance())
                .map(UnitSyncMapper.create(this, unitColourPalette, user, NEVER_SYNCED))
                .map(AvailabilityIdExtractor.getInstance())
                .toList()
                .doOnNext(StaleUnitsRemover.create(user, NEVER_SYNCED))
                .flatMap(LatestStudyPeriodMapper.create(this))
                .doOnNext(PairUserSaver.create(user))
                .map(StudyPeriodSavedMapper.getInstance())
                .doOnError(UnitSyncErrorLogger.getInstance())
                .onErrorReturn(ErrorFalseMapper.getInstance());
    }

    /** Save the timestamp of the student unit metadata in the database. */
    static void saveLastSync(User user, GetStudentUnitsResponse response) {
        user.setLastSyncStudentUnits(response.getMetadata().getTimestamp());
        user.save();
    }

    /** Emit the units of a GetStudentUnitsResponse one by one. */
    static Observable unitsOf(GetStudentUnitsResponse response) {
        return Observable.from(response.getUnits());
    }

    /** Filter by units available from 2015 onwards. */
    static Boolean isFrom2015(Unit unit) {
        // Lexicographic comparison, correct only for four-digit years: "2016" passes, while "2014"
        // and "" fail. A null year throws.
        return "2015".compareTo(unit.getAvailableYear()) <= 0;
    }

    /** Synchronise a unit, creating it if it does not exist and updating it if it has changed. */
    final Unit syncUnit(HashMap<Integer, Iterator<Integer>> unitColourPalette, User user, Date lastSync, Unit unit) {
        // Returns the downloaded unit. An unchanged unit is not written back.
        boolean added = false;
        // Existing units are matched by availability id alone.
        Unit existingUnit = Unit.find(unit.getAvailabilityId());
        // If the unit is already in the database
        if (existingUnit != null) {
            // If the unit has changed, update the unit in the database
            if (!existingUnit.equals(unit)) {
                // Keep the stored colour and row id, so the update does not recolour the unit or
                // add a second row.
                unit.setColor(existingUnit.getColor(app));
                unit.setId(existingUnit.getId());
                unit.save();
            }
        } else {
            // New unit found, add it to the database
            assignColor(unit, unitColourPalette);
            unit.save();
            added = true;
        }
        // If the unit has been added, it will need to have a new calendar sync
        if (added) {
            // These user changes stay in memory until the user is saved later in the pipeline.
            user.setLastSyncAcademicCalendarEntries(lastSync);
            user.setRecommendedStudyPeriodGroup("PENDING_CHECK");
        }
        return unit;
    }

    /** Delete stale unit entries of the current year. */
    static void deleteStaleUnits(User user, Date lastSync, List<String> unitIds) {
        boolean deleted = false;
        // Only current-year units missing from unitIds are deleted; other years are kept. An empty
        // unitIds list deletes every current-year unit.
        for (Unit unit : Unit.find(user)) {
            String unitYear = String.valueOf(DateTime.now().getYear());
            // The unit won't be marked as deleted if it is for a previous year
            if (!unitIds.contains(unit.getAvailabilityId()) && unitYear.equals(unit.getAvailableYear())) {
                unit.delete();
                deleted = true;
            }
        }
        if (deleted) {
            user.setLastSyncAcademicCalendarEntries(lastSync);
            user.setRecommendedStudyPeriodGroup("PENDING_CHECK");
        }
    }

    /** Get the latest study period once the unit list has been synced. */
    Observable latestStudyPeriodFor(List<String> unitIds) {
        // unitIds is ignored; the result comes only from units already stored.
        return latestStudyPeriod();
    }

    /** Save the study period for a user. */
    static void saveStudyPeriod(User user, Pair<String,String> studyPeriod) {
        // first is the study period code, second its display name.
        user.setStudyPeriodCode(studyPeriod.first);
        user.setStudyPeriod(studyPeriod.second);
        user.save();
    }

    /** Map a saved study period to a successful sync. */
    static Boolean isStudyPeriodPresent(Pair<String, String> pair) {
        // Always true: reaching this step means the sync succeeded, and failures arrive as errors
        // instead.
        return true;
    }

    /** Report a failed sync as false. */
    static Boolean unitSyncErrorToFalse(Throwable error) {
        // Always false, so a failed sync ends with a value rather than an error.
        return false;
    }

    /** Reassign colours to the cached units. */
    public void refreshUnits() {
        User user = app.getAccountManager().getCurrentUser();
        // Fresh map, so each faculty palette restarts at a new random offset.
        HashMap<Integer, Iterator<Integer>> palettes = new HashMap<>();
        for (Unit unit : Unit.find(user)) {
            assignColor(unit, palettes);
        }
        // Cached years and settings are reset after recolouring.
        clearCaches();
        app.getCalendarRepository().clearCaches();
    }

    /** Assign a colour to a unit based on its faculty and the colours already used in the palette. */
    private void assignColor(Unit unit, HashMap<Integer, Iterator<Integer>> unitColourPalette) {
        // Palettes are keyed by faculty colour, so faculties with the same colour share one
        // iterator.
        int facultyColor = ThemeUtils.getFacultyColor(app, unit.getFaculty());
        Iterator<Integer> palette;

        if (unitColourPalette.containsKey(facultyColor)) {
            palette = unitColourPalette.get(facultyColor);
        } else {
            palette = ThemeUtils.getUnitPalette(app, unit.getFaculty());
            // The bound is redrawn on each pass, so 0 to 4 entries are skipped and fewer skips are
            // likelier: the loop passes entry i with chance (4 - i)/5.
            for (int i = 0; i < random.nextInt(5); i++) {
                palette.next();
            }
            unitColourPalette.put(facultyColor, palette);
        }

        if (palette.hasNext()) {
            unit.setColor(palette.next());
        } else {
            // An exhausted palette falls back to the plain faculty colour.
            unit.setColor(ThemeUtils.getFacultyColor(app, unit.getFaculty()));
        }
        // Saves on every call, so refreshUnits persists each recoloured unit.
        unit.save();
    }

    /** Get all the units for the current user. */
    public Observable<List<Unit>> unitsForUser() {
        // The query runs when this method is called, not on subscribe; every subscriber sees that
        // same list.
        return Observable.just(Unit.find(app.getAccountManager().getCurrentUser()));
    }

    /** Get all distinct available years for the units. */
    public Observable<List<Integer>> distinctYears() {
        final Observable<List<Unit>> units = unitsForUser();
        // Years are parsed before distinct, so an empty year string fails the whole stream.
        return units.flatMap(UnitListFlattener.getInstance())
                .map(UnitToYear.getInstance())
                .distinct()
                .toList();
    }

    /** Parse the year of a unit. */
    static Integer parseYear(Unit unit) {
        return Integer.parseInt(unit.getAvailableYear());
    }

    /** Get the distinct study period locations for a given year. */
    public Observable<List<UnitStudyPeriodLocation>> locationsForYear(final Integer year) {
        // distinct() relies on UnitStudyPeriodLocation equality to drop repeats.
        return unitsForUser()
                .flatMap(StudyPeriodListFlattener.getInstance())
                .filter(YearMatchFilter.create(year))
                .map(UnitToLocation.getInstance())
                .distinct()
                .toList();
    }

    /** Check if a unit is in a given year. */
    static Boolean isUnitInYear(Integer year, Unit unit) {
        return unit.getAvailableYear().equals(String.valueOf(year));
    }

    /** Convert a unit to a study period location. */
    static UnitStudyPeriodLocation toStudyPeriodLocation(Unit unit) {
        return new UnitStudyPeriodLocation(unit.getStudyPeriodCode(), unit.getLocationCode());
    }

    /** Get the study period of the latest enrolled unit, or of the latest unit if none are enrolled. */
    public Observable<Pair<String, String>> latestStudyPeriod() {
        User user = app.getAccountManager().getCurrentUser();
        // Enrolled units (status ENR) are preferred, newest start date first; all of the user's
        // units are the fallback.
        List<Unit> enrolled = Unit.find(Unit.class,
                "user = ? and unit_status_code = ?",
                new String[] { user.getId().toString(), "ENR" },
                null, "start_date desc", null);

        List<Unit> units = enrolled.isEmpty() ?
                Unit.find(Unit.class, "user = ?", new String[] { user.getId().toString() }, null,
                    "start_date desc", null) :
                enrolled;

        // With no units at all, null is emitted and mapped to the default study period.
        return Observable.from(units)
                .firstOrDefault(null)
                .map(UnitToStudyPeriodPair.getInstance());
    }

    /** Convert the latest unit to a study period pair, defaulting to semester 1. */
    static Pair studyPeriodOf(Unit latest) {
        return latest != null ?
                new Pair<>(latest.getStudyPeriodCode(), latest.getStudyPeriod()) :
                new Pair<>("1", "Semester 1");
    }

    /** The year list cached in a field so it only needs to be queried once. */
    public Observable<List<Integer>> sortedYearsList() {
        // Built once and replayed by cache(); a parse failure is replayed too until clearCaches
        // runs.
        if (sortedYears == null) {
            // Distinct strings, empty years dropped, then parsed and sorted ascending: "2016",
            // "2015", "", "2015" gives [2015, 2016].
            sortedYears = unitsForUser()
                    .flatMap(UnitYearListFlattener.getInstance())
                    .map(UnitToYearString.getInstance())
                    .distinct()
                    .filter(NonEmptyYearFilter.getInstance())
                    .map(YearStringToInt.getInstance())
                    .toSortedList()
                    .cache();
        }
        return sortedYears;
    }

    /** Check a String is non-empty. */
    static Boolean isNonEmpty(String s) {
        return !s.isEmpty();
    }

    /** Get the most common faculty among the units. */
    public Observable<String> facultyList() {
        return unitsForUser()
                .flatMap(FacultyListFlattener.getInstance())
                .map(UnitToFaculty.getInstance())
                .toList()
                .map(MostFrequentMapper.getInstance());
    }

    /** Find the most frequent element in a list. */
    static String mostFrequent(List<String> list) {
        // Counts each value, e.g. ["A", "B", "A"] gives A=2, B=1 and returns "A".
        HashMap<String, Integer> countMap = new HashMap<>();
        for (String item : list) {
            if (!countMap.containsKey(item)) {
                countMap.put(item, 1);
            } else {
                countMap.put(item, countMap.get(item) + 1);
            }
        }
        Map.Entry<String, Integer> maxEntry = null;
        for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
            // Strict > keeps the first entry met on a tie, and HashMap order is not fixed, so ties
            // have no set winner. An empty list returns "".
            if(maxEntry==null || entry.getValue()>maxEntry.getValue()) {
                maxEntry = entry;
            }
        }
        return maxEntry == null ? "" : maxEntry.getKey();
    }

    /** Get a list of distinct study periods for the units of a year. */
    public Observable<List<Pair<String, String>>> studyPeriodsForYear(Integer year) {
        // Re-sorting by start date makes distinct() keep each pair at its earliest unit, so pairs
        // come out in start order.
        return findUnits(null, year, null)
                .flatMap(PairListFlattener.getInstance())
                .toSortedList(UnitStartDateComparator.getInstance())
                .flatMap(SortedUnitFlattener.getInstance())
                .map(UnitToPair.getInstance())
                .distinct()
                .toList();
    }

    /** Compare the start dates of two units. */
    static Integer compareStartDates(Unit u1, Unit u2) {
        // Both start dates must be non-null.
        return u1.getStartDate().compareTo(u2.getStartDate());
    }

    /** Convert a Unit to a study period pair. */
    static Pair toStudyPeriodPair(Unit unit) {
        return new Pair<>(unit.getStudyPeriodCode(), unit.getStudyPeriod());
    }

    /** Find a list of units for the given statuses, year and study period. */
    public Observable<List<Unit>> findUnits(List<String> statuses, Integer year, String studyPeriod) {
        // A null argument disables that filter; an empty statuses list matches no unit.
        return unitsForUser()
                .flatMap(UnitListSource.getInstance())
                .filter(UnitMatchFilter.create(statuses, year, studyPeriod))
                .toSortedList(UnitFacultyCodeComparator.getInstance());
    }

    /** Match the unit properties to any supplied filters. */
    static Boolean matchesFilter(List<String> statuses, Integer year, String studyPeriod, Unit u) {
        // Only filters that are non-null are not ignored
        return (statuses == null || statuses.contains(u.getUnitStatusCode())) &&
                (year == null || year.toString().equals(u.getAvailableYear())) &&
                (studyPeriod == null || studyPeriod.equals(u.getStudyPeriodCode()));
    }

    /** Compare two units by faculty and unit code. */
    static Integer compareByFacultyAndCode(Unit u1, Unit u2) {
        // Faculty first, and unit code breaks ties; null values throw.
        int result = u1.getFaculty().compareTo(u2.getFaculty());
        return result == 0 ? u1.getUnitCode().compareTo(u2.getUnitCode()) : result;
    }

    /** Process the units of the selected year, or all units if showAll is set; emits false on error. */
    public Observable<Boolean> syncUnitOutlines(final boolean showAll) {
        // The year is read once per call, so later changes to the setting need a new call.
        String year = String.valueOf(app.getCalendarRepository().currentAcademicYear());
        return unitsForUser()
                .flatMap(AvailableUnitFlattener.getInstance())
                .filter(UnitQueryFilter.create(showAll, year))
                .flatMap(UnitOutlineLoader.create(UserDataSource.this))
                .toList()
                .map(UnitListMapper.getInstance())
                .doOnError(UnitErrorLogger.getInstance())
                .onErrorReturn(ThrowableMapper.getInstance());
    }

    /** Match the unit against the year and "show all" flag. */
    static Boolean matchesYearOrForce(boolean showAll, String year, Unit u) {
        return showAll || u.getAvailableYear().equals(year);
    }

    /** Map a completed list of units to success. */
    static Boolean isListLoaded(List<Unit> units) {
        // If no exception was thrown, list has been loaded
        return true;
    }

    /** Report a failure as false. */
    static Boolean outlineSyncErrorToFalse(Throwable error) {
        return false;
    }

    /** Load a saved unit outline from the database. */
    public Observable<UnitOutline> findOutline(String availabilityId, String attendanceModeCode) {
        // find() runs here, so a database failure is thrown from this call and never reaches
        // doOnError. A missing outline is emitted as null.
        return Observable.just(UnitOutline.find(availabilityId, attendanceModeCode))
                .doOnError(OutlineErrorLogger.getInstance())
                .first();
    }

    /** Attempt to reload a unit outline from the database, or download one if this fails. */
    public Observable<UnitOutline> outlineFor(Unit unit) {
        // The saved outline is looked up now, and the download starts on subscribe. first() takes
        // whichever source emits first and signals an error if neither emits.
        return Observable.just(UnitOutline.find(unit.getAvailabilityId(), unit.getAttendanceModeCode()))
                .filter(OutlinePresentFilter.getInstance())
                .mergeWith(unitService.getUnitOutline(unit.getAvailabilityId(), unit.getAttendanceModeCode())
                        .map(UnitOutlineExtractor.getInstance())
                        .doOnNext(OutlineSaver.create(unit))
                )
                .doOnError(OutlineDownloadErrorLogger.getInstance())
                .onErrorResumeNext(ErrorRecoveryMapper.getInstance())
                .first();
    }

    /** Check if the outline exists. */
    static Boolean isOutlinePresent(UnitOutline outline) {
        return outline != null;
    }

    /** Save a downloaded outline for a unit, replacing any existing one. */
    static void saveOutline(Unit unit, UnitOutline outline) {
        // Missing keys are filled from the unit, so the outline can be found again by availability
        // id and attendance mode.
        if (outline.getUnitAvailabilityId() == null) { outline.setUnitAvailabilityId(unit.getAvailabilityId()); }
        if (outline.getAttendanceModeCode() == null) { outline.setAttendanceModeCode(unit.getAttendanceModeCode()); }
        UnitOutline dupe = UnitOutline.find(outline.getUnitAvailabilityId(), unit.getAttendanceModeCode());
        // The old row is deleted and its id reused, so each key keeps a single outline.
        if (dupe != null) {
            dupe.delete();
            outline.setId(dupe.getId());
        }
        outline.setUnit(unit);
        outline.save();
    }

    /** Convert a 404 error to a null unit outline. */
    static Observable notFoundAsEmpty(Throwable error) {
        if (!(error instanceof RetrofitError)) {
            return Observable.error(error);
        }
        RetrofitError e = (RetrofitError)error;
        // Only a 404 that carries a response becomes a null value. Other statuses and failures
        // without a response stay errors.
        return e.getResponse() != null && e.getResponse().getStatus() == 404 ? Observable.just(null) : Observable.error(error);
    }

    /** Returns an Observable containing the location of the unit outline PDF file. */
    public Observable<File> downloadOutlinePdf(String unitAvailId, String attendanceModeCode) {
        // Outlines are cached under the app cache dir in unit-outlines; mkdir creates only that
        // last directory.
        File outlineDir = new File(String.format("%1$s/%2$s/", app.getCacheDir(), "unit-outlines"));
        if (!outlineDir.exists()) { outlineDir.mkdir(); }
        // One file per unit and attendance mode, e.g. "123" and "X" give "123-X.pdf".
        final File file = new File(outlineDir.getPath(), String.format("%1$s-%2$s.pdf", unitAvailId, attendanceModeCode));

        // first() ends the stream with a single file, from either the existing-file check or the
        // download.
        return Observable.just(file)
                .map(ExistingFileMapper.getInstance())
                .filter(FilePresentFilter.getInstance())
                .mergeWith(unitService.getUnitOutlinePdf(unitAvailId, attendanceModeCode).flatMap(ResponseFileWriter.create(file)))
                .doOnError(OutlinePdfErrorLogger.getInstance())
                .first();
    }

    /** Return a file if it exists and null otherwise. */
    static File existingFileOrNull(File file) {
        return file.exists() ? file : null;
    }

    /** Test if a file is present. */
    static Boolean isPresent(File file) {
        return file != null;
    }

    /** Write an HTTP response to a file and map to an Observable containing the file. */
    static Observable writeResponseToFile(File file, Response response) {
        try {
            // Copied in 1 KiB chunks; both streams are closed in finally even when a write fails.
            InputStream is = response.getBody().in(); OutputStream os = new FileOutputStream(file);
            int read = 0;
            byte[] bytes = new byte[1024];
            try {
                while ((read = is.read(bytes)) != -1) {
                    os.write(bytes, 0, read);
                    os.flush();
                }
            } finally { os.close(); is.close(); }
        } catch (IOException e) {
            // IO failures are returned as an error stream instead of being thrown; a partly
            // written file is deleted so the next call downloads it again.
            file.delete();
            return Observable.error(e);
        }
        return Observable.just(file);
    }
}
