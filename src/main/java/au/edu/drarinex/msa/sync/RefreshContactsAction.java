/*
 * Action1 bound to one ContactRepository that clears its cached contact and faculty Observables
 * whenever the SyncManager status Observable emits.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class RefreshContactsAction implements Action1<Boolean> {

    private final ContactRepository repository;

    // No access to constructor, use factory method create
    private RefreshContactsAction(ContactRepository repository) {
        this.repository = repository;
    }

    public static Action1<Boolean> create(ContactRepository repository) {
        return new RefreshContactsAction(repository);
    }

    @Override
    public void call(Boolean status) {
        // The status is passed on, but resetCache does not read it, so true and false both clear
        // the caches.
        repository.resetCache(status);
    }
}
