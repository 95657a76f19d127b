/*
 * RxJava filter predicate holding one year string; each Unit passes only when
 * PresentationRepository.matchesYear finds that its available year equals that string.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class AvailableYearFilter implements Func1<Unit, Boolean> {
    private final String year;

    public static Func1<Unit, Boolean> create(String year)
    {
        return new AvailableYearFilter(year);
    }

    private AvailableYearFilter(String year)
    {
        this.year = year;
    }

    @Override
    public Boolean call(Unit unit)
    {
        return PresentationRepository.matchesYear(year, unit);
    }
}
