/*
 * Callback for the outline request that hands the loaded UnitOutline to
 * UnitOutlineFragment.setOutline, which ignores null, stores the outline and schedules
 * populateViews on the UI thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Action1;

final class OutlineLoadedAction implements Action1<UnitOutline> {

    private final UnitOutlineFragment fragment;


    private OutlineLoadedAction(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<UnitOutline> create(final UnitOutlineFragment fragment) {
        return new OutlineLoadedAction(fragment);
    }

    @Override
    public void call(final UnitOutline unitOutline) {
        fragment.setOutline(unitOutline);
    }

}
