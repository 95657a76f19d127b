/*
 * Singleton RxJava predicate that keeps a presentation only when UnitLecturesFragment.isAvailable
 * returns true (not live, not deleted, status "available"), so the lectures pipeline can share one
 * stateless instance.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Func1;

final class AvailablePresentationFilter implements Func1<Presentation, Boolean> {

    private static final AvailablePresentationFilter instance;
    static { instance = new AvailablePresentationFilter(); }

    private AvailablePresentationFilter() {

    }

    public static Func1<Presentation, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(Presentation presentation) {
        return UnitLecturesFragment.isAvailable(presentation);
    }

}
