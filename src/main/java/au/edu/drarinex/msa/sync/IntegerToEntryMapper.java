package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Each emitted Integer becomes a fetchAcademicEntriesForYear call. The formatter and date fixed at creation
 * are reused for every value.
 */
final class IntegerToEntryMapper implements Func1
{
    private final CalendarRepository loader;
    private final org.joda.time.format.DateTimeFormatter formatter;
    private final org.joda.time.DateTime date;

    private IntegerToEntryMapper(CalendarRepository loader, org.joda.time.format.DateTimeFormatter formatter, org.joda.time.DateTime date) {
        this.loader = loader;
        this.formatter = formatter;
        this.date = date;
    }

    public static Func1 create(CalendarRepository loader, org.joda.time.format.DateTimeFormatter formatter, org.joda.time.DateTime date) {
        return new IntegerToEntryMapper(loader, formatter, date);
    }

    @Override
    public Object call(Object o) {
        return loader.fetchAcademicEntriesForYear(formatter, date, (Integer)o);
    }
}
