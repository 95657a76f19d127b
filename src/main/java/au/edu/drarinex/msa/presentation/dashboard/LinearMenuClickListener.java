/*
 * Bridges the LinearListView item-click callback to UnitOutlineFragment.onMenuItemClicked, passing
 * all four arguments through unchanged; the fragment uses the position to find the OutlineMenuItem
 * in its menu adapter and runs that item's action on the UI thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

import com.linearlistview.LinearListView;

final class LinearMenuClickListener implements LinearListView.OnItemClickListener {

    private final UnitOutlineFragment fragment;


    private LinearMenuClickListener(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static LinearListView.OnItemClickListener create(final UnitOutlineFragment fragment) {
        return new LinearMenuClickListener(fragment);
    }

    @Override
    public void onItemClick(final LinearListView parent, final View view, final int position, final long id) {
        fragment.onMenuItemClicked(parent, view, position, id);
    }

}
