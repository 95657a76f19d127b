package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Each emitted Integer becomes a fetchAcademicWeek call. The formatter and date fixed at creation
 * are reused for every value.
 */
final class IntegerToEntryMapper implements Func1
{
    private final CalendarRepository loader;
    private final a.b.a.e.b_2 formatter;
    private final a.b.a.b_2 date;

    private IntegerToEntryMapper(CalendarRepository loader, a.b.a.e.b_2 formatter, a.b.a.b_2 date) {
        this.loader = loader;
        this.formatter = formatter;
        this.date = date;
    }

    public static Func1 create(CalendarRepository loader, a.b.a.e.b_2 formatter, a.b.a.b_2 date) {
        return new IntegerToEntryMapper(loader, formatter, date);
    }

    @Override
    public Object call(Object o) {
        return loader.fetchAcademicWeek(formatter, date, (Integer)o);
    }
}
