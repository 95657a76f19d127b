/*
 * Supplies the hour labels for a planner time column, one row per hour of the day. Each label is
 * built from its position alone, so the backing list is never filled.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;

/**
 * Displays a column of "hour" indicators.
 */
public class HourLabelAdapter extends ArrayAdapter<Integer> {

    public HourLabelAdapter(Context context) {
        super(context, R.layout.planner_all_day_entry_item);
    }

    @Override
    public int getCount() {
        return 25; // One row per hour plus a closing row, labelled 0:00 again
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.planner_time_margin_item, parent, false);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        if (title != null) {
            // Hours are not zero-padded: position 9 gives "9:00", position 13 gives "13:00" and
            // position 24 wraps to 0.
            title.setText(String.format("%1$s:00", position % 24));
        }

        return view;
    }
}
