package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

import com.linearlistview.LinearListView;

/**
 * Routes LinearListView item clicks to DashboardFragment.onAgendaItemClicked for the held fragment.
 * Parent, view, position and id are passed on unchanged.
 */
final class LinearListItemClickListener implements LinearListView.OnItemClickListener {

    private final DashboardFragment presenter;

    private LinearListItemClickListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static LinearListView.OnItemClickListener of(DashboardFragment fragment) {
        return new LinearListItemClickListener(fragment);
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        presenter.onAgendaItemClicked(parent, view, position, id);
    }
}
