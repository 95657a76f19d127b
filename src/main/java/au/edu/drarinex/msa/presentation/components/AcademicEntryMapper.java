/*
 * Shared stateless Rx mapper that turns an academic entry into the Boolean returned by
 * NavigationDrawerActivity.isEntryVisible.
 */
package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class AcademicEntryMapper implements Func1
{
    private static final AcademicEntryMapper INSTANCE = new AcademicEntryMapper();

    private AcademicEntryMapper()
    {

    }

    public static Func1 instance()
    {
        return INSTANCE;
    }

    @Override public Object call(final Object o)
    {
        // A null input passes the cast and maps to true.
        return NavigationDrawerActivity.isEntryVisible(((AcademicCalendarEntry) o));
    }
}
