/*
 * Forwards adapter-view item clicks to DashboardFragment.onTileClicked for the fragment captured
 * at construction.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final DashboardFragment presenter;

    private ItemClickListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static AdapterView.OnItemClickListener of(DashboardFragment fragment) {
        return new ItemClickListener(fragment);
    }

    /**
     * Parent, view, position and id reach the fragment unchanged, and nothing is returned because
     * Android's item click callback is void.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        presenter.onTileClicked(parent, view, position, id);
    }
}
