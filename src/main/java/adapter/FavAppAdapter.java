/*
 * Backs a GridView with a list of AppItem that callers can replace, which refreshes the grid, or
 * reach directly through getItems and updateItem. Each cell is a single ImageView of the item's
 * icon. The background is light gray when the item is selected and transparent otherwise, so a
 * recycled cell does not keep an old tint.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridabex.keyboard.common.AppItem;

import java.util.ArrayList;

/** Grid of app icons; a selected app is shown on a tinted cell. */
public class FavAppAdapter extends BaseAdapter {
    private final Context context;
    private final int itemSize, iconSize;
    private ArrayList<AppItem> items = new ArrayList<>();

    public FavAppAdapter(Context context, int itemSize, int iconSize) {
        this.context = context; this.itemSize = itemSize; this.iconSize = iconSize;
    }

    public ArrayList<AppItem> getItems() { return items; }
    public void setItems(ArrayList<AppItem> items) { this.items = items; notifyDataSetChanged(); }
    /**
     * This replaces the item without notifying, so the grid shows the change only on its next
     * refresh, and the position must already exist in the list.
     */
    public void updateItem(int position, AppItem item) { items.set(position, item); }

    @Override public int getCount() { return items.size(); }
    @Override public AppItem getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The cell is square, with its side the larger of itemSize and iconSize; for example, 80
        // and 64 give an 80 by 80 cell.
        view.setLayoutParams(new AbsListView.LayoutParams(Math.max(itemSize, iconSize), Math.max(itemSize, iconSize)));
        AppItem item = items.get(position);
        view.setImageDrawable(item.getIcon());
        view.setBackgroundColor(item.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        return view;
    }
}
