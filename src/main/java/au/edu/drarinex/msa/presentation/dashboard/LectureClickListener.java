package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to the CalendarFragment's onLectureClicked.
 * Instances come only from create.
 */
final class LectureClickListener implements View.OnClickListener {
    private final CalendarFragment fragment;

    private LectureClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CalendarFragment fragment) {
        return new LectureClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onLectureClicked(v);
    }
}
