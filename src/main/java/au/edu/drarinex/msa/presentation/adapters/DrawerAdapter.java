/*
 * ArrayAdapter for the navigation drawer that inflates or reuses a drawer row. It sets the
 * DrawerItem's title as text and loads its key as an SVG icon, tinted with the theme's primary
 * text color.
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
import au.edu.drarinex.msa.presentation.viewmodels.DrawerItem;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    public DrawerAdapter(Context context, int textViewResourceId, List<DrawerItem> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        // A null item leaves a recycled row's old title and icon in place.
        DrawerItem item = getItem(position);
        if (item != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.drawer_item_title);
            SVGImageView svgImageView = (SVGImageView) convertView.findViewById(R.id.drawer_item_icon);
            if (textView != null) {
                textView.setText(item.getTitle());
            }
            if (svgImageView != null) {
                // The tint is looked up from the current theme on each bind, so icons take on the
                // primary text color of the active theme.
                svgImageView.setTintColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
                // The item's key, not its title, selects the SVG to show.
                svgImageView.setSource(item.getKey());
            }
        }

        return convertView;
    }
}
