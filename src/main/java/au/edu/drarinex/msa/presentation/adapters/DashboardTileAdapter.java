/*
 * Renders dashboard tiles in a dynamic grid, each tile built from one drawer group: an
 * upper-cased, spaced title, a faint SVG icon and a nested list of the group's items. A holder
 * stored as each tile's tag keeps its child views and its own flag adapter, so a recycled tile
 * only rebinds data. Loaded icons go into a small cache keyed by group key and shared by all tiles
 * of this adapter, so rebinding a group that is still cached does not reload its SVG.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dynamicgrid.BaseDynamicGridAdapter;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.viewmodels.DrawerGroup;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class DashboardTileAdapter extends BaseDynamicGridAdapter {
    private List<DrawerGroup> tiles;
    private Context context;
    /**
     * Holds at most 10 icons, since LruCache counts each entry as size 1 by default; an eleventh
     * distinct key evicts the least recently used icon.
     */
    private LruCache<String, Drawable> drawableCache = new LruCache<>(10);

    public DashboardTileAdapter(Context context, List<DrawerGroup> groups) {
        super(context, groups, 2);
        this.context = context;
        // getCount reads its size from this list, so it must hold the same groups the base class
        // serves through getItem.
        this.tiles = groups;
    }

    @Override
    public int getCount() {
        return tiles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TileViewHolder holder;

        // The holder is created once per inflated tile and attached as its tag; later binds of a
        // recycled tile fetch it back and skip the view lookups and the creation of a nested
        // adapter.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dashboard_tile_grid_item, parent, false);

            holder = new TileViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TileViewHolder) convertView.getTag();
        }

        DrawerGroup drawerGroup = (DrawerGroup) getItem(position);
        holder.titleView.setText(TextFormatUtils.applyScaleSpacing(drawerGroup.getTitle().toUpperCase(), 0.7f));

        // On a cache miss the SVG is loaded at the icon view's layout-param width and height and
        // tinted black. A null result is not cached, so it is tried again on the next bind, and
        // the icon view is then given null.
        Drawable svgDrawable = drawableCache.get(drawerGroup.getKey());
        if (svgDrawable == null) {
            svgDrawable = SvgUtils.loadSvgDrawable(context.getApplicationContext(),
                    drawerGroup.getKey(), holder.iconView.getLayoutParams().width,
                    holder.iconView.getLayoutParams().height, context.getResources().getColor(android.R.color.black));
            if (svgDrawable != null) {
                // An alpha of 40 out of 255 is roughly 16% opacity. The same Drawable object is
                // cached and handed to every later tile with this key, so the alpha set here stays
                // with it.
                svgDrawable.setAlpha(40);
                drawableCache.put(drawerGroup.getKey(), svgDrawable);
            }
        }
        holder.iconView.setImageDrawable(svgDrawable);

        // Clearing before adding drops the items a recycled tile kept from its previous group. The
        // explicit notify then makes the nested list rebuild its rows.
        holder.flagAdapter.clear();
        holder.flagAdapter.addAll(drawerGroup.getItems());
        holder.flagAdapter.notifyDataSetChanged();

        return convertView;
    }

    class TileViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearListView flagsView;

        public FlagAdapter flagAdapter;

        public TileViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tile_title);
            this.iconView = (ImageView) view.findViewById(R.id.tile_icon);
            this.flagsView = (LinearListView) view.findViewById(R.id.flags);

            flagAdapter = new FlagAdapter(getContext(), new ArrayList<>());
            flagsView.setAdapter(flagAdapter);
        }
    }
}
