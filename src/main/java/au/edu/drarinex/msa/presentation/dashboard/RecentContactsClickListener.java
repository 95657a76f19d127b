/*
 * Forwards item taps on the recent contacts LinearListView to PortalFragment.onRecentContactClick
 * with all four arguments unchanged; the fragment resolves the contact from the list's adapter at
 * that position and passes it to its host.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

import com.linearlistview.LinearListView;

final class RecentContactsClickListener implements LinearListView.OnItemClickListener {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private RecentContactsClickListener(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static LinearListView.OnItemClickListener create(PortalFragment fragment) {
        return new RecentContactsClickListener(fragment);
    }

    @Override
    public void onItemClick(LinearListView linearListView, View view, int i, long l) {
        this.fragment.onRecentContactClick(linearListView, view, i, l);
    }
}
