package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Click listener that forwards the clicked view to LectureFragment.onWatchClicked for the fragment
 * captured at construction.
 */
final class ClickDelegate implements View.OnClickListener {

    private final LectureFragment owner;

    private ClickDelegate(LectureFragment fragment) {
        owner = fragment;
    }

    public static View.OnClickListener of(LectureFragment fragment) {
        return new ClickDelegate(fragment);
    }

    @Override
    public void onClick(View view) {
        owner.onWatchClicked(view);
    }
}
