package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures format, sync time and year at creation and, for each emitted location, returns
 * the Observable from fetchAcademicEntries, the shape flatMap or concatMap need.
 */
final class UnitStudyLoader implements Func1<UnitStudyPeriodLocation, Observable<List<AcademicCalendarEntry>>>{

    private final CalendarRepository calendar;

    private final org.joda.time.format.DateTimeFormatter format;

    private final org.joda.time.DateTime syncTime;

    private final Integer year;

    // No access to constructor, use factory method create
    private UnitStudyLoader(CalendarRepository calendar, org.joda.time.format.DateTimeFormatter format, org.joda.time.DateTime syncTime, Integer year) {
        this.calendar = calendar;
        this.format = format;
        this.syncTime = syncTime;
        this.year = year;
    }

    public static Func1<UnitStudyPeriodLocation, Observable<List<AcademicCalendarEntry>>> create(CalendarRepository calendar, org.joda.time.format.DateTimeFormatter format, org.joda.time.DateTime syncTime, Integer year) {
        return new UnitStudyLoader(calendar, format, syncTime, year);
    }

    @Override
    public Observable<List<AcademicCalendarEntry>> call(UnitStudyPeriodLocation location) {
        // Argument order must match fetchAcademicEntries: format, sync time, year, then
        // location.
        return calendar.fetchAcademicEntries(format, syncTime, year, location);
    }
}
