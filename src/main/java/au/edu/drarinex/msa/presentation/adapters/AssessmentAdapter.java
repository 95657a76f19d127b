package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Assessment;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.presentation.callbacks.AssessmentDeadlineDialog;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

/**
 * Displays unit assessment details.
 *
 * The user can optionally add an assessment to their planner.
 */
public class AssessmentAdapter extends ArrayAdapter<Assessment> {
    /**
     * Shows each unit assessment with its due week, day, time and weight. Tapping a field toasts
     * its text, and a button opens the add-to-planner dialog.
     */
    private Unit unit;
    /**
     * Holds the last toast so that a new tap can cancel it.
     */
    private Toast toast;

    public AssessmentAdapter(Context context, List<Assessment> objects, Unit unit) {
        super(context, R.layout.units_unit_assessment_item, objects);
        this.unit = unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.units_unit_assessment_item, parent, false);
        }

        Assessment assessment = getItem(position);

        if (assessment != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            if (title != null) {
                if (assessment.getTask() != null) {
                    title.setText(assessment.getTask());
                } else {
                    // The placeholder uses the zero-based position, so the first untitled
                    // assessment gets 0.
                    title.setText(String.format(getContext().getString(R.string.assessment_placeholder_title), position));
                }
            }

            final TextView information = (TextView) view.findViewById(R.id.information);
            // Information is set whenever the view exists; a missing text shows as empty.
            if (information != null) {
                information.setText(TextFormatUtils.htmlToTrimmedText(assessment.getInformation()));
                information.setOnClickListener(EllipsizeToggleListener.create(information));
            }

            TextView localOutcomes = (TextView) view.findViewById(R.id.learning_outcomes);
            // Outcomes are joined with ", " before going into the learning_outcomes_list format.
            String outcomes = TextFormatUtils.joinWith(assessment.getUnitLearningOutcomes(), ", ");
            localOutcomes.setText(String.format(getContext().getString(R.string.learning_outcomes_list), outcomes));

            TextView week = (TextView) view.findViewById(R.id.due_week);
            // Any missing field (week, day, time or weight) shows "-", and tapping it toasts "-".
            week.setText(assessment.getWeek() != null ? assessment.getWeek() : "-");
            ((View) week.getParent()).setOnClickListener(WeekToastClickListener.create(this, week));

            TextView day = (TextView) view.findViewById(R.id.due_day);
            day.setText(assessment.getDay() != null ? assessment.getDay() : "-");
            ((View) day.getParent()).setOnClickListener(DayToastClickListener.create(this, day));

            TextView time = (TextView) view.findViewById(R.id.due_time);
            time.setText(assessment.getTime() != null ? assessment.getTime() : "-");
            ((View) time.getParent()).setOnClickListener(TimeToastClickListener.create(this, time));

            TextView weight = (TextView) view.findViewById(R.id.assessment_weight);
            // For example, a weighting of 20 shows as "20%".
            weight.setText(assessment.getWeighting() != null ? String.format("%1$s%%", assessment.getWeighting()) : "-");
            ((View) weight.getParent()).setOnClickListener(WeightToastClickListener.create(this,weight));

            View addToPlanner = view.findViewById(R.id.add_to_planner_button);
            addToPlanner.setBackgroundColor(ThemeUtils.getDashboardColor(getContext()));
            // Each field's listener sits on its parent view, so the whole cell responds to a tap,
            // not just the text.
            addToPlanner.setOnClickListener(AddToPlannerClickListener.create(this,assessment,parent));
        }

        return view;
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Handles the click event when user expands/collapses Information text.
     * Triggered by {@link EllipsizeToggleListener#onClick(View)}.
     *
     * @param information the information TextView
     * @param view the clicked component
     */
    static void toggleEllipsis(TextView information, View view) {
        // A non-null ellipsize means the text is currently collapsed. Expanding clears both
        // limits, and collapsing restores five lines with a trailing ellipsis.
        if (information.getEllipsize() != null) {
            information.setMaxLines(Integer.MAX_VALUE);
            information.setEllipsize(null);
        } else {
            information.setMaxLines(5);
            information.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Triggered by {@link WeekToastClickListener#onClick(View)}.
     *
     * @param week the due week TextView
     * @param view the clicked component
     */
    final void showWeekToast(TextView week, View view) {
        showToast(week.getText());
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Triggered by {@link DayToastClickListener#onClick(View)}.
     *
     * @param day the due day TextView
     * @param view the clicked component
     */
    final void showDayToast(TextView day, View view) {
        showToast(day.getText());
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Triggered by {@link TimeToastClickListener#onClick(View)}.
     *
     * @param time the due time TextView
     * @param view the clicked component
     */
    final void showTimeToast(TextView time, View view) {
        showToast(time.getText());
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Triggered by
     * {@link WeightToastClickListener#onClick(View)}.
     *
     * @param weight the assessment weight TextView
     * @param view the clicked component
     */
    final void showWeightToast(TextView weight, View view) {
        showToast(weight.getText());
    }

    /**
     * AssessmentAdapter onClick helper method.
     * Triggered by {@link AddToPlannerClickListener#onClick(View)}.
     *
     * @param assessment the unit assessment
     * @param group the parent ViewGroup
     * @param view the clicked component
     */
    final void addToPlanner(Assessment assessment, ViewGroup group, View view) {
        // The dialog is built for the unit given to this adapter and the tapped assessment.
        AssessmentDeadlineDialog dialog = AssessmentDeadlineDialog.newInstance(unit, assessment);
        dialog.setStyle(AssessmentDeadlineDialog.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getContext()));
        // The list's context must be an android.support.v4.app.FragmentActivity. Any other context throws
        // ClassCastException here.
        dialog.show(((android.support.v4.app.FragmentActivity) group.getContext()).getSupportFragmentManager(), null);
    }

    private void showToast(CharSequence message) {
        // Cancelling the previous toast makes repeated taps replace the message instead of
        // queueing several long toasts.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
