package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.UnitStudyPeriodLocation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures availability, mode and period id at creation and, for each emitted location, returns
 * the Observable from fetchAcademicEntries, the shape flatMap or concatMap need.
 */
final class UnitStudyLoader implements Func1<UnitStudyPeriodLocation, Observable<List<AcademicCalendarEntry>>>{

    private final CalendarRepository calendar;

    private final org.joda.time.format.DateTimeFormatter availability;

    private final org.joda.time.DateTime mode;

    private final Integer periodId;

    // No access to constructor, use factory method create
    private UnitStudyLoader(CalendarRepository calendar, org.joda.time.format.DateTimeFormatter availability, org.joda.time.DateTime mode, Integer periodId) {
        this.calendar = calendar;
        this.availability = availability;
        this.mode = mode;
        this.periodId = periodId;
    }

    public static Func1<UnitStudyPeriodLocation, Observable<List<AcademicCalendarEntry>>> create(CalendarRepository calendar, org.joda.time.format.DateTimeFormatter availability, org.joda.time.DateTime mode, Integer periodId) {
        return new UnitStudyLoader(calendar, availability, mode, periodId);
    }

    @Override
    public Observable<List<AcademicCalendarEntry>> call(UnitStudyPeriodLocation location) {
        // Argument order must match fetchAcademicEntries: availability, mode, period id, then
        // location.
        return calendar.fetchAcademicEntries(availability, mode, periodId, location);
    }
}
