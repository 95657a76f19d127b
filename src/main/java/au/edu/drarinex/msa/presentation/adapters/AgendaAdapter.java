/*
 * ArrayAdapter that binds ActionItem rows into the dashboard agenda list item layout. It reuses
 * recycled rows and fills whichever of the text and icon views the layout holds.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.SVGImageView;
import au.edu.drarinex.msa.presentation.viewmodels.ActionItem;

import java.util.List;

public class AgendaAdapter extends ArrayAdapter<ActionItem> {
    public AgendaAdapter(Context context, int textViewResourceId, List<ActionItem> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the old row's views are
        // overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dashboard_agenda_list_item, parent, false);
        }

        ActionItem item = getItem(position);
        // A null item leaves the recycled row showing its previous content.
        if (item != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.title);
            TextView detailsView = (TextView) convertView.findViewById(R.id.details);
            SVGImageView svgImageView = (SVGImageView) convertView.findViewById(R.id.agenda_icon);

            if (textView != null) {
                // The title view shows the item's subtitle, and its details view shows the
                // description.
                textView.setText(item.getSubtitle());
            }

            if (detailsView != null) {
                detailsView.setText(item.getDescription());
            }
            if (svgImageView != null) {
                // The item's title is used as the SVG source for the icon.
                svgImageView.setSource(item.getTitle());
            }
        }

        return convertView;
    }

}
