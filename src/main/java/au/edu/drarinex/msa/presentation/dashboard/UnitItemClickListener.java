/*
 * Forwards clicks on the unit list to UnitOverviewFragment.onUnitClicked, which looks up the unit
 * at the clicked position in its adapter and passes it to the listener.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

import com.linearlistview.LinearListView;

final class UnitItemClickListener implements LinearListView.OnItemClickListener {
    private final UnitOverviewFragment presenter;

    private UnitItemClickListener(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static LinearListView.OnItemClickListener create (final UnitOverviewFragment presenter) {
        return new UnitItemClickListener(presenter);
    }

    @Override
    public void onItemClick (final LinearListView lvView, final View view, final int i, final long l) {
        // The arguments pass through unchanged, but the fragment uses only the position.
        presenter.onUnitClicked(lvView, view, i, l);
    }
}
