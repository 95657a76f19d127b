/*
 * Callback that hands the unit's presentation list to UnitOutlineFragment.showMenu, where the list
 * only decides whether the outline menu gets a lectures entry: it does when the list is non-null
 * and non-empty.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

import rx.functions.Action1;

final class MenuLoadedAction implements Action1<List<Presentation>> {

    private final UnitOutlineFragment fragment;


    private MenuLoadedAction(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List<Presentation>> create(final UnitOutlineFragment fragment) {
        return new MenuLoadedAction(fragment);
    }

    @Override
    public void call(final List<Presentation> presentations) {
        fragment.showMenu(presentations);
    }

}
