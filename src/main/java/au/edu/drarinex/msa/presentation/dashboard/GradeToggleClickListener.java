/*
 * Click listener that passes each click, with its view, to UnitOutlineFragment.toggleGrade; the
 * constructor is private, so the static create factory is the only way to build one.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

final class GradeToggleClickListener implements View.OnClickListener {

    private final UnitOutlineFragment fragment;


    private GradeToggleClickListener(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final UnitOutlineFragment fragment) {
        return new GradeToggleClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.toggleGrade(view);
    }

}
