/*
 * Wraps CalendarRepository.academicEntriesFrom as one shared, stateless Func1 for mapping a stream
 * of academic entry responses.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.dto.GetAcademicEntriesResponse;

import rx.functions.Func1;

final class AcademicEntriesMapper implements Func1
{
    private static final AcademicEntriesMapper instance = new AcademicEntriesMapper();

    private AcademicEntriesMapper() {}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object entriesResponse) {
        // Func1 is raw and takes Object, so any other input fails here with ClassCastException.
        return CalendarRepository.academicEntriesFrom((GetAcademicEntriesResponse)entriesResponse);
    }
}
