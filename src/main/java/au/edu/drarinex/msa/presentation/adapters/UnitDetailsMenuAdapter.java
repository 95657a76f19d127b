/*
 * Shows each OutlineMenuItem as a row holding its title and an SVG icon loaded from the item's
 * icon path.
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
import au.edu.drarinex.msa.presentation.viewmodels.OutlineMenuItem;

import java.util.List;

/**
 * Displays a collection of {@link OutlineMenuItem}s with a title and icon.
 */
public class UnitDetailsMenuAdapter extends ArrayAdapter<OutlineMenuItem> {
    public UnitDetailsMenuAdapter(Context context, List<OutlineMenuItem> objects) {
        super(context, R.layout.units_unit_details_menu_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            view = inflater.inflate(R.layout.units_unit_details_menu_item, parent, false);
        }

        OutlineMenuItem menuItem = getItem(position);
        // A null entry leaves the inflated or recycled view untouched, so a recycled row keeps its
        // previous title and icon.
        if (menuItem != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            if (title != null) {
                title.setText(menuItem.getTitle());
            }

            // The icon view is not null-checked, so the layout must contain menu_icon.
            SVGImageView icon = (SVGImageView) view.findViewById(R.id.menu_icon);
                icon.setSource(menuItem.getIconPath());
        }

        return view;
    }
}
