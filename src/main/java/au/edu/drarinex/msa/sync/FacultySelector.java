/*
 * Stateless Func1 used by getFacultyNames to map each Contact to its faculty string before the
 * distinct, blank-filter and sort steps.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Contact;

import rx.functions.Func1;

final class FacultySelector implements Func1<Contact, String> {

    // Static singleton instance
    private static final FacultySelector INSTANCE = new FacultySelector();

    // Private constructor prevents instantiation
    private FacultySelector() {
    }

    public static Func1<Contact, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(Contact contact) {
        // A null faculty passes through here; NonBlankFilter drops it later.
        return contact.getFaculty();
    }
}
