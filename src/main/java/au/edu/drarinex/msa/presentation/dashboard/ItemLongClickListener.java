package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-press listener that returns the boolean from DashboardFragment.onTileLongClicked as-is. Under
 * Android's contract, true marks the long click as consumed.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final DashboardFragment presenter;

    private ItemLongClickListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static AdapterView.OnItemLongClickListener of(DashboardFragment fragment) {
        return new ItemLongClickListener(fragment);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return presenter.onTileLongClicked(parent, view, position, id);
    }
}
