/*
 * Click handler bound to the due-day row. It keeps the adapter and the due-day TextView, and on
 * click calls showDayToast, which toasts whatever text that view holds at click time and replaces
 * any toast still showing.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class DayToastClickListener implements View.OnClickListener {
    private final AssessmentAdapter adapter;
    private final TextView textView;

    private DayToastClickListener(AssessmentAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    public static View.OnClickListener create(AssessmentAdapter adapter, TextView textView) {
        return new DayToastClickListener(adapter, textView);
    }

    @Override
    public void onClick(View v) {
        adapter.showDayToast(this.textView, v);
    }
}
