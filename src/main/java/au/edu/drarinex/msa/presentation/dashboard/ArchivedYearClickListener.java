/*
 * Forwards item clicks from the archived-years LinearListView to UnitOverviewFragment, which reads
 * the year at the clicked position and passes it to its listener.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

import com.linearlistview.LinearListView;

final class ArchivedYearClickListener implements LinearListView.OnItemClickListener {
    private final UnitOverviewFragment presenter;

    private ArchivedYearClickListener(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static LinearListView.OnItemClickListener create (final UnitOverviewFragment presenter) {
        return new ArchivedYearClickListener(presenter);
    }

    @Override
    public void onItemClick (final LinearListView lvView, final View view, final int i, final long l) {
        // All four click arguments are passed on unchanged, but the fragment uses only the
        // position.
        presenter.onArchivedYearClicked(lvView, view, i, l);
    }
}
