/*
 * Shows a list of years as plain text, one per row, reusing any recycled row the list passes in.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;

import java.util.List;

public class ArchivedYearAdapter extends ArrayAdapter<Integer> {
    private List<Integer> years;

    public ArchivedYearAdapter(Context context, List<Integer> years) {
        super(context, R.layout.planner_all_day_entry_item, years);
        // getView reads titles from this same list by position, so every position the list asks
        // for must be within its size.
        this.years = years;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.units_archived_year_item, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        if (title != null) {
            // The Integer's own string form is shown with no formatting, so a value of 7 shows as
            // "7".
            title.setText(years.get(position).toString());
        }

        return convertView;
    }
}
