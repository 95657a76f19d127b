package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.SVGImageView;
import au.edu.drarinex.msa.presentation.viewmodels.IdLabel;

import java.util.List;

public class FlagAdapter extends ArrayAdapter<IdLabel> {
    private Context context;
    private List<IdLabel> items;

    public FlagAdapter(Context context, List<IdLabel> objects) {
        super(context, R.layout.flag_item, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getCount() {
        // This counts the same list the superclass holds, so getItem(position) stays in range.
        return items.size();
    }

    /**
     * Used as a better ViewHolder pattern implementation. Stores the views, instead of looking for them within the view, each time we want to access a view (computing time)
     */
    class FlagViewHolder {

        //holds the view references
        public SVGImageView flag;
        public SVGImageView icon;

        public FlagViewHolder(View view) {
            flag = (SVGImageView) view.findViewById(R.id.flag);
            icon = (SVGImageView) view.findViewById(R.id.icon);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        FlagViewHolder viewHolder;

        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.flag_item, parent, false);

            // configure view holder
            viewHolder = new FlagViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            // This cast holds only while every recycled row was inflated here, so each carries a
            // FlagViewHolder tag.
            viewHolder = (FlagViewHolder) rowView.getTag();
        }

        // fill data
        IdLabel item = getItem(position);

        // The label selects the icon and the code selects the flag. Both are set on every call so
        // recycled rows never show stale images.
        viewHolder.icon.setSource(item.getLabel());
        viewHolder.flag.setSource(item.getCode());

        return rowView;
    }
}
