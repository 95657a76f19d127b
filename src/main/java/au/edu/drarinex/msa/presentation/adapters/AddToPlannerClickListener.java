/*
 * Click handler for an assessment row's add-to-planner button. It keeps the adapter, the row's
 * assessment and the list's parent group from bind time. On click it hands all three, plus the
 * clicked view, to AssessmentAdapter.addToPlanner, which opens the deadline dialog.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;

import au.edu.drarinex.msa.data.models.Assessment;

final class AddToPlannerClickListener implements View.OnClickListener {
    private final AssessmentAdapter adapter;
    private final Assessment assessment;
    private final ViewGroup group;

    private AddToPlannerClickListener(AssessmentAdapter adapter, Assessment assessment, ViewGroup group) {
        this.adapter = adapter;
        this.assessment = assessment;
        this.group = group;
    }

    public static View.OnClickListener create(AssessmentAdapter adapter, Assessment assessment, ViewGroup group) {
        return new AddToPlannerClickListener(adapter, assessment, group);
    }

    @Override
    public void onClick(View v) {
        adapter.addToPlanner(this.assessment, this.group, v);
    }
}
