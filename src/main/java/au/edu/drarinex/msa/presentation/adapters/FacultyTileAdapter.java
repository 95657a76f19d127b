/*
 * BaseAdapter for a grid of faculty tiles backed by a list of label strings. getView colors each
 * tile background from the label through ThemeUtils.getFacultyColor. It also shows the label in
 * upper case with letter spacing applied.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

public class FacultyTileAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    @Override
    public Object getItem(int i) {
        // Returns the label string itself; getItemId likewise returns the position.
        return getLabel(i);

    }

    public FacultyTileAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getLabel(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled tile to reuse.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.faculty_tile_grid_item, parent, false);
        }


        // The color is recomputed from the label on every bind, so a recycled tile never keeps
        // another faculty's color.
        convertView.setBackgroundColor(ThemeUtils.getFacultyColor(context, getLabel(i)));
        TextView textView = (TextView) convertView.findViewById(R.id.tile_title);
        // No null check here, so the layout must contain tile_title; a null label would throw.
        textView.setText(TextFormatUtils.applyScaleSpacing(getLabel(i).toUpperCase(), 0.6f));
        return convertView;
    }
}
