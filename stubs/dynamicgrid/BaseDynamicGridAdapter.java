// A small stand-in for the unserved grid-adapter library the dashboard tiles were written
// against: only the members the app uses, doing the real work (holding the items, reordering
// them when a dragged tile is dropped).
package dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of a reorderable grid. It keeps its own copy of the items, so a reorder changes
 * the order this adapter reports (getItem, getItems) and not the caller's list.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.items.addAll(items);
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id here is just the position, so an item's id changes when it is moved; the library's
     * adapter gives each item a stable id that follows it through a reorder.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The items in their current order.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Moves the item at originalPosition to newPosition, shifting the ones between.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (originalPosition == newPosition || originalPosition < 0 || newPosition < 0
                || originalPosition >= items.size() || newPosition >= items.size()) {
            return;
        }
        items.add(newPosition, items.remove(originalPosition));
        notifyDataSetChanged();
    }
}
