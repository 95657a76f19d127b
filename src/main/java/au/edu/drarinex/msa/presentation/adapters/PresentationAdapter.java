/*
 * Fills one tile per Presentation with its title, uppercased status, start date and bracketed
 * duration. The start value is wrapped in a Joda DateTime in the default time zone and formatted
 * with the pattern "E d MMM", which gives short weekday, day number and short month name, e.g.
 * "Tue 5 Mar" in an English locale. Each TextView is set only when the inflated layout contains
 * it.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.joda.time.DateTime;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

/**
 * Displays a collection of {@link Presentation} tiles.
 */
public class PresentationAdapter extends ArrayAdapter<Presentation> {
    public PresentationAdapter(Context context, List<Presentation> objects) {
        super(context, R.layout.units_unit_lecture_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            view = inflater.inflate(R.layout.units_unit_lecture_item, parent, false);
        }

        // getItem is used without a null check, so the list must hold no null entries.
        Presentation presentation = getItem(position);
        DateTime date = new DateTime(presentation.getDateTimeStart());

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView status = (TextView) view.findViewById(R.id.presentation_status);
        TextView month = (TextView) view.findViewById(R.id.presentation_date);
        TextView time = (TextView) view.findViewById(R.id.time);

        if (title != null)
            title.setText(presentation.getTitle());

        if (status != null)
            status.setText(presentation.getStatus().toUpperCase());

        if (month != null)
            month.setText(date.toString("E d MMM"));

        if (time != null)
            time.setText(String.format("(%1$s)", presentation.getDurationString(getContext())));
        return view;
    }
}
