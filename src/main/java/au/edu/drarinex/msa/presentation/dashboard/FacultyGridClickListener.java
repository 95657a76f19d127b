/*
 * Forwards item taps on the faculty grid to PortalFragment.onFacultyItemClick, passing the adapter
 * view, the tapped view, the position and the row id unchanged; the fragment then looks the item
 * up by that position.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

final class FacultyGridClickListener implements AdapterView.OnItemClickListener {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private FacultyGridClickListener(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static AdapterView.OnItemClickListener create(PortalFragment fragment) {
        return new FacultyGridClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.fragment.onFacultyItemClick(adapterView, view, i, l);
    }
}
