/*
 * Click listener that passes each click, with its view, to
 * UnitOutlineFragment.togglePassRequirements, which collapses or expands that text; the static
 * create factory is the only constructor path.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

final class PassRequirementsToggleClickListener implements View.OnClickListener {

    private final UnitOutlineFragment fragment;


    private PassRequirementsToggleClickListener(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final UnitOutlineFragment fragment) {
        return new PassRequirementsToggleClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.togglePassRequirements(view);
    }

}
