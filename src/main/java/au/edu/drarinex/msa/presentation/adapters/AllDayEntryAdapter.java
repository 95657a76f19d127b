/*
 * Fills a list with one row per academic calendar entry, using the entry's date type as the row
 * title and inflating a new row only when the list has no recycled view to hand back.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;

public class AllDayEntryAdapter extends ArrayAdapter<AcademicCalendarEntry> {
    public AllDayEntryAdapter(Context context, List<AcademicCalendarEntry> entries) {
        super(context, R.layout.planner_all_day_entry_item, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated with
        // attachToRoot false; the list attaches the returned view itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.planner_all_day_entry_item, parent, false);
        }

        AcademicCalendarEntry entry = getItem(position);
        if (entry != null) {
            TextView title = (TextView) convertView.findViewById(R.id.title);
            if (title != null) {
                // Only entries whose type code is exactly "WK" go through the week number
                // template. Any other code, including null, shows the date type as is; calling
                // equals on the literal keeps a null code from throwing.
                if ("WK".equals(entry.getDateTypeCode())) {
                    title.setText(String.format(getContext().getString(R.string.week_number_template), entry.getDateType()));
                } else {
                    title.setText(entry.getDateType());
                }
            }
        }

        return convertView;
    }
}
