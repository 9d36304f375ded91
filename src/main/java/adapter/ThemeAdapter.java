/*
 * A RecyclerView adapter of ThemeItem that borrows ThemeGridAdapter's cell and its marking. Each
 * theme is a text cell at least the given width, with " (in use)" after its name when the name
 * equals usedTheme. Changing the items or the used theme rebinds every row.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridabex.keyboard.common.ThemeItem;

import java.util.ArrayList;

/** List of server themes, the one in use marked; a tap reports the theme and its position. */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(ThemeItem item, int position);
    }

    private final Context context;
    private final int width;
    private OnItemClickListener listener;
    private ArrayList<ThemeItem> items = new ArrayList<>();
    private String usedTheme;

    public ThemeAdapter(Context context, int width) { this.context = context; this.width = width; }

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }
    public void setItems(ArrayList<ThemeItem> items) { this.items = items; notifyDataSetChanged(); }
    public void setUsedTheme(String usedTheme) { this.usedTheme = usedTheme; notifyDataSetChanged(); }
    public ThemeItem getItem(int position) { return items.get(position); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(ThemeGridAdapter.themeCell(context, width)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ThemeItem item = items.get(position);
        // A null name is never marked as in use, even when usedTheme is also null.
        ThemeGridAdapter.bind((TextView) holder.itemView, item.getName(), item.getName() != null && item.getName().equals(usedTheme));
        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps; with no listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> { if (listener != null) listener.onItemClick(item, position); });
    }

    @Override public int getItemCount() { return items.size(); }
}
