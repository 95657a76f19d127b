/*
 * Click handler bound to the due-time row. It keeps the adapter and the due-time TextView, and on
 * click calls showTimeToast, which shows that view's current text, a time or "-", as a long toast.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class TimeToastClickListener implements View.OnClickListener {
    private final AssessmentAdapter adapter;
    private final TextView textView;

    private TimeToastClickListener(AssessmentAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    public static View.OnClickListener create(AssessmentAdapter adapter, TextView textView) {
        return new TimeToastClickListener(adapter, textView);
    }

    @Override
    public void onClick(View v) {
        adapter.showTimeToast(this.textView, v);
    }
}
