/*
 * A GridView adapter of ThemeGridItem that also owns the shared theme cell. themeCell builds a
 * padded TextView with a minimum width, and bind sets its text, adding " (in use)" for the theme
 * in use. ThemeAdapter reuses both, and getView applies them with itemWidth truncated to whole
 * pixels.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridabex.keyboard.common.ThemeGridItem;

import java.util.ArrayList;

/** Grid of the older theme list; also makes the theme cell the other theme lists show. */
public class ThemeGridAdapter extends BaseAdapter {
    private final Context context;
    private final float itemWidth;
    private ArrayList<ThemeGridItem> themes = new ArrayList<>();
    private String usedThemeName;

    public ThemeGridAdapter(Context context, float itemWidth) { this.context = context; this.itemWidth = itemWidth; }

    /**
     * The dp value is multiplied by the display density and rounded, so 10 dp at density 2.75
     * gives 27.5, which rounds to 28 pixels.
     */
    public static int dpToPx(int dp, Context context) { return Math.round(dp * context.getResources().getDisplayMetrics().density); }

    static TextView themeCell(Context context, int width) {
        TextView cell = new TextView(context);
        cell.setMinWidth(width);
        cell.setPadding(16, 32, 16, 32);
        return cell;
    }

    static void bind(TextView cell, String name, boolean used) { cell.setText(used ? name + " (in use)" : name); }

    public void setThemeList(ArrayList<ThemeGridItem> themes) { this.themes = themes; notifyDataSetChanged(); }
    public void setUsedThemeName(String name) { usedThemeName = name; notifyDataSetChanged(); }

    @Override public int getCount() { return themes.size(); }
    @Override public ThemeGridItem getItem(int position) { return themes.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : themeCell(context, (int) itemWidth);
        // Layout params are reset on every call so a recycled cell takes this grid's width, with
        // 180.9 becoming 180, and its height wraps the text.
        cell.setLayoutParams(new AbsListView.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        String name = themes.get(position).getName();
        bind(cell, name, name != null && name.equals(usedThemeName));
        return cell;
    }
}
