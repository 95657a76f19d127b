/*
 * Forwards a click to the assessment adapter's time-click handler, together with the due-time text
 * view fixed at creation; it is the time counterpart of the day-click listener.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class TimeClickListener implements View.OnClickListener {

    private final AssessmentEntryAdapter adapter;
    private final TextView dueTimeText;

    private TimeClickListener(AssessmentEntryAdapter adapter, TextView dueTimeText) {
        this.adapter = adapter;
        this.dueTimeText = dueTimeText;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; each call gives a
     * new instance bound to one adapter and one text view.
     */
    public static View.OnClickListener create(AssessmentEntryAdapter adapter, TextView dueTimeText) {
        return new TimeClickListener(adapter, dueTimeText);
    }

    @Override
    public void onClick(View v) {
        adapter.onTimeClick(dueTimeText, v);
    }
}
