/*
 * Forwards clicks on the units tile to PortalFragment.openUnits, which asks the host to navigate
 * to ContactsFragment and does nothing once the fragment is detached.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

final class UnitsTileClickListener implements View.OnClickListener {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private UnitsTileClickListener(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static View.OnClickListener create(PortalFragment fragment) {
        return new UnitsTileClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.openUnits(view);
    }
}
