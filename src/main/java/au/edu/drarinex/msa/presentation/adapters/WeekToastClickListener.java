/*
 * Click handler bound to the due-week row. On click it passes the stored due-week TextView to
 * showWeekToast, which cancels any earlier toast and shows the view's current text, such as "-"
 * when no week is set.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class WeekToastClickListener implements View.OnClickListener {
    private final AssessmentAdapter adapter;
    private final TextView textView;

    private WeekToastClickListener(AssessmentAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    public static View.OnClickListener create(AssessmentAdapter adapter, TextView textView) {
        return new WeekToastClickListener(adapter, textView);
    }

    @Override
    public void onClick(View v) {
        adapter.showWeekToast(this.textView, v);
    }
}
