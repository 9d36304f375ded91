/*
 * Puts a count header before the theme rows, so adapter position p shows items[p - 1] and the item
 * count is one more than the themes held. Header cells are twice the half-screen width and theme
 * cells are the half width. Pages are appended through addItems, and binding the last theme when
 * the count is a whole number of pages asks the listener for the next page.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridabex.keyboard.common.ThemeItem;

import java.util.ArrayList;

/**
 * Search results in pages of 20: a full-width header (view type 0, the result count) then the themes;
 * reaching the last item asks the listener for the next page.
 */
public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnThemeListener {
        void onPageLoad(int pageNo);
        void onThemeClick(ThemeItem theme);
    }

    private static final int PAGE_SIZE = 20;
    private final Context context;
    private final int width;
    private final OnThemeListener listener;
    private final ArrayList<ThemeItem> items = new ArrayList<>();
    private String usedTheme;

    public ThemeListAdapter(Context context, int screenWidth, OnThemeListener listener) {
        this.context = context; this.width = screenWidth / 2; this.listener = listener;
    }

    /**
     * Clears first and then reuses addItems, so a new search starts from an empty list and still
     * notifies once.
     */
    public void setItems(ArrayList<ThemeItem> themes) { items.clear(); addItems(themes); }
    public void addItems(ArrayList<ThemeItem> themes) { items.addAll(themes); notifyDataSetChanged(); }
    /**
     * Unlike changeUsedTheme, this does not notify, so rows already bound keep their old marking
     * until they are rebound.
     */
    public void setUsedTheme(String usedTheme) { this.usedTheme = usedTheme; }
    public void changeUsedTheme(String usedTheme) { setUsedTheme(usedTheme); notifyDataSetChanged(); }
    public int getRealItemCount() { return items.size(); }

    @Override public int getItemCount() { return items.size() + 1; }
    @Override public int getItemViewType(int position) { return position == 0 ? 0 : 1; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setMinWidth(viewType == 0 ? width * 2 : width);
        cell.setPadding(16, 32, 16, 32);
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        if (position == 0) {
            cell.setText(items.size() + " themes");
            return;
        }
        final ThemeItem theme = items.get(position - 1);
        String name = theme.getName();
        cell.setText(name != null && name.equals(usedTheme) ? name + " (in use)" : name);
        cell.setOnClickListener(v -> listener.onThemeClick(theme));
        // With 40 themes, binding position 40 asks for page 3. With 35 themes the count is not a
        // multiple of 20, so no further page is requested. An empty list never asks, because there
        // is no theme row to bind.
        if (position == items.size() && items.size() % PAGE_SIZE == 0) listener.onPageLoad(items.size() / PAGE_SIZE + 1);
    }
}
