/*
 * Shows units one per row, with a faculty caption wherever the faculty changes from the row above.
 * Each row has the unit's title, code and credit value, and a result badge whose form depends on
 * the unit's result type. The row background takes the unit's colour when one is given. Rows are
 * inflated only when the list supplies no recycled view.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import java.util.List;

public class UnitOverviewAdapter extends ArrayAdapter<Unit> {

    public UnitOverviewAdapter(Context context, List<Unit> units) {
        super(context, R.layout.units_unit_overview_item, units);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.units_unit_overview_item, parent, false);
        }

        Unit unit = getItem(position);
        if (unit != null) {
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            TextView initialismText = (TextView) convertView.findViewById(R.id.unit_initialism);
            TextView creditsText = (TextView) convertView.findViewById(R.id.unit_credits);
            TextView markBig = (TextView) convertView.findViewById(R.id.unit_mark_big);
            TextView gradeSmall = (TextView) convertView.findViewById(R.id.unit_grade_small);
            View gradeContainer = convertView.findViewById(R.id.unit_grade_container);
            View unitItemLayout = convertView.findViewById(R.id.unit_item_layout);

            TextView facultyText = (TextView) convertView.findViewById(R.id.faculty);
            // The caption shows on row 0 or when the faculty differs from the previous unit's. For
            // faculties X, X, Y, captions appear at rows 0 and 2, so units must be ordered by
            // faculty. The previous unit's faculty must not be null.
            if (position == 0 || !getItem(position - 1).getFaculty().equals(unit.getFaculty())) {
                facultyText.setText(unit.getFaculty());
                facultyText.setVisibility(View.VISIBLE);
            } else {
                facultyText.setVisibility(View.GONE);
            }

            if (titleText != null) {
                titleText.setText(unit.getFullTitle());
            }
            if (initialismText != null) {
                initialismText.setText(unit.getUnitCode());
            }
            if (creditsText != null) {
                // The credit value is turned into a float, formatted, and placed into the
                // unit_credits template.
                creditsText.setText(String.format(getContext().getString(R.string.unit_credits),
                        TextFormatUtils.formatNumber(unit.getCreditValue().floatValue())));
            }
            // A badge appears only when a grade exists and is not blank; a grade of only spaces
            // counts as none and hides the whole container.
            if (unit.getGrade() != null && unit.getGrade().trim().length() != 0) {
                // The result type must not be null, because equals is called on it. "Pass/Fail"
                // shows just the status code at 12sp and hides the small grade line; "Grade/Mark"
                // shows the mark at 22sp with the status below.
                if (unit.getResultType().equals("Pass/Fail")) {
                    if (markBig != null) {
                        markBig.setText(unit.getUnitStatusCode());
                        // Text size is set in both branches because a recycled row may have last
                        // held a unit of the other result type.
                        markBig.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    if (gradeSmall != null) {
                        gradeSmall.setVisibility(View.GONE);
                    }
                } else if (unit.getResultType().equals("Grade/Mark")) {
                    if (markBig != null) {
                        markBig.setText(unit.getMark().toString());
                        markBig.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    }
                    if (gradeSmall != null) {
                        gradeSmall.setVisibility(View.VISIBLE);
                        // The case-insensitive match avoids repeating the same value: a status "X"
                        // with grade "x" shows only "X", while status "X" with grade "Y" shows "X
                        // (Y)".
                        if (unit.getUnitStatusCode().toUpperCase().equals(unit.getGrade().toUpperCase())) {
                            gradeSmall.setText(unit.getUnitStatusCode());
                        } else {
                            gradeSmall.setText(String.format("%1$s (%2$s)", unit.getUnitStatusCode(), unit.getGrade()));
                        }
                    }
                }
                gradeContainer.setVisibility(View.VISIBLE);
            } else {
                gradeContainer.setVisibility(View.GONE);
            }

            // A unit with no colour leaves the background unchanged, so a recycled row keeps the
            // colour of the unit it showed before.
            if (unitItemLayout != null && unit.getColor(getContext()) != null) {
                unitItemLayout.setBackgroundColor(unit.getColor(getContext()));
            }
        }
        return convertView;
    }
}
