package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Sends taps on the Drarinex tile to PortalFragment.openDrarinexSearch.
 */
final class DrarinexTileClickListener implements View.OnClickListener {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private DrarinexTileClickListener(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static View.OnClickListener create(PortalFragment fragment) {
        return new DrarinexTileClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.openDrarinexSearch(view);
    }
}
