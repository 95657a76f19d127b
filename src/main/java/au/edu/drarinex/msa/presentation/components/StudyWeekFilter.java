/*
 * Shared stateless filter that keeps only academic entries whose date type code is one of the six
 * codes in isStudyDateType; a null entry would throw there.
 */
package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class StudyWeekFilter implements Func1
{
    private static final StudyWeekFilter INSTANCE = new StudyWeekFilter();

    private StudyWeekFilter()
    {

    }

    public static Func1 instance()
    {
        return INSTANCE;
    }

    @Override public Object call(final Object o)
    {
        return NavigationDrawerActivity.isStudyDateType(((AcademicCalendarEntry) o));
    }
}
