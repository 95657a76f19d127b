/*
 * Click listener that passes each click, with its view, to UnitOutlineFragment.toggleIntroduction,
 * which collapses or expands the introduction text; create is the only way to build one.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

final class IntroductionToggleClickListener implements View.OnClickListener {

    private final UnitOutlineFragment fragment;


    private IntroductionToggleClickListener(final UnitOutlineFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final UnitOutlineFragment fragment) {
        return new IntroductionToggleClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.toggleIntroduction(view);
    }

}
