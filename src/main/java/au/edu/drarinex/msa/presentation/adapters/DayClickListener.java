/*
 * Forwards a click to the assessment adapter's day-click handler, together with the due-day text
 * view fixed when the listener was built.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class DayClickListener implements View.OnClickListener {

    private final AssessmentEntryAdapter adapter;
    private final TextView dueDayText;

    private DayClickListener(AssessmentEntryAdapter adapter, TextView dueDayText) {
        this.adapter = adapter;
        this.dueDayText = dueDayText;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; each call returns
     * a new listener.
     */
    public static View.OnClickListener create(AssessmentEntryAdapter adapter, TextView dueDayText) {
        return new DayClickListener(adapter, dueDayText);
    }

    @Override
    public void onClick(View v) {
        adapter.onDayClick(dueDayText, v);
    }
}
