/*
 * Lets UnitLecturesFragment receive list clicks without implementing the listener interface
 * itself.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks unchanged to UnitLecturesFragment.onLectureClicked, which looks up the
 * lecture by its adapter position.
 */
final class LectureItemClickListener implements AdapterView.OnItemClickListener {

    private final UnitLecturesFragment fragment;


    private LectureItemClickListener(final UnitLecturesFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(final UnitLecturesFragment fragment) {
        return new LectureItemClickListener(fragment);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Passes all four arguments on unchanged, so the position refers to the same adapter the
        // list is showing.
        fragment.onLectureClicked(parent, view, position, id);
    }

}
