package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards each click on a lecture row, with the clicked view and its position in the list, to the
 * UnitLecturesFragment's onLectureClicked.
 * Instances come only from create.
 */
final class LectureClickListener implements View.OnClickListener {
    private final UnitLecturesFragment fragment;

    private LectureClickListener(UnitLecturesFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UnitLecturesFragment fragment) {
        return new LectureClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        AdapterView parent = (AdapterView) v.getParent();
        int position = parent.getPositionForView(v);
        fragment.onLectureClicked(parent, v, position, parent.getItemIdAtPosition(position));
    }
}
