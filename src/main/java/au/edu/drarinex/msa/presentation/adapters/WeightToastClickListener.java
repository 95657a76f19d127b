/*
 * Click handler bound to the weighting row. On click it hands the stored weight TextView to
 * showWeightToast, so the toast repeats the shown text, for example "25%", or "-" when no
 * weighting exists.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class WeightToastClickListener implements View.OnClickListener {
    private final AssessmentAdapter adapter;
    private final TextView textView;

    private WeightToastClickListener(AssessmentAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    public static View.OnClickListener create(AssessmentAdapter adapter, TextView textView) {
        return new WeightToastClickListener(adapter, textView);
    }

    @Override
    public void onClick(View v) {
        adapter.showWeightToast(this.textView, v);
    }
}
