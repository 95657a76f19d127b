package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Click listener that forwards the clicked view to LectureFragment.onListenClicked for the fragment
 * captured at construction.
 */
final class ClickDelegateB implements View.OnClickListener {

    private final LectureFragment owner;

    private ClickDelegateB(LectureFragment fragment) {
        owner = fragment;
    }

    public static View.OnClickListener of(LectureFragment fragment) {
        return new ClickDelegateB(fragment);
    }

    @Override
    public void onClick(View view) {
        owner.onListenClicked(view);
    }
}
