/*
 * A RecyclerView adapter that shows each SearchKeyword as a padded TextView chip built in code.
 * All taps go to one KeywordClickListener. In edit mode a tap goes to onFavoriteClick and the chip
 * text gets a trailing " ×"; otherwise it goes to onKeywordClick. Switching edit mode or replacing
 * the items rebinds every chip.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.SearchKeyword;

/** Chips of search words: a tap picks the word (in edit mode it toggles its favourite), a long tap selects it. */
public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only onKeywordClick has to be implemented; the other two default to doing nothing.
     */
    public interface KeywordClickListener {
        void onKeywordClick(SearchKeyword keyword);
        default void onKeywordSelect(SearchKeyword keyword) { }
        default void onFavoriteClick(SearchKeyword keyword) { }
    }

    private final Context context;
    private boolean editMode;
    private KeywordClickListener listener;
    private ArrayList<SearchKeyword> items = new ArrayList<>();

    public KeywordAdapter(Context context, boolean editMode) { this.context = context; this.editMode = editMode; }

    public void setOnKeywordClickListener(KeywordClickListener listener) { this.listener = listener; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; notifyDataSetChanged(); }
    public void setItems(ArrayList<SearchKeyword> items) { this.items = items; notifyDataSetChanged(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        chip.setPadding(24, 12, 24, 12);
        return new RecyclerView.ViewHolder(chip) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchKeyword keyword = items.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(editMode ? keyword.getWord() + " ×" : keyword.getWord());
        chip.setOnClickListener(v -> {
            // The listener is read when the tap happens, not at bind time, so a listener set later
            // still receives taps on chips that are already shown.
            if (listener == null) return;
            if (editMode) listener.onFavoriteClick(keyword);
            else listener.onKeywordClick(keyword);
        });
        chip.setOnLongClickListener(v -> {
            if (listener != null) listener.onKeywordSelect(keyword);
            // With no listener this returns false, so the long press is left unconsumed.
            return listener != null;
        });
    }

    @Override public int getItemCount() { return items.size(); }
}
