/*
 * A RecyclerView adapter of PhotoItem whose cells are square ImageViews half the given screen
 * width, cropped to fill. Each cell loads its thumbnail through Glide, and a tap passes the bound
 * item to the listener given at construction.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridabex.keyboard.common.PhotoItem;

import java.util.ArrayList;

/** Two-column grid of photo search results; a tap hands the photo to the listener. */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface PhotoClickListener {
        void onPhotoClick(PhotoItem item);
    }

    private final Context context;
    private final int cellSize;
    private final PhotoClickListener listener;
    private ArrayList<PhotoItem> items = new ArrayList<>();

    public PhotoAdapter(Context context, int screenWidth, PhotoClickListener listener) {
        // Integer division sets the cell side: a width of 1080 gives 540, and an odd width such as
        // 1081 also gives 540.
        this.context = context; this.cellSize = screenWidth / 2; this.listener = listener;
    }

    public void setItems(ArrayList<PhotoItem> items) { this.items = items; notifyDataSetChanged(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoItem item = items.get(position);
        // Loading into a recycled ImageView replaces any earlier Glide load into that view, so a
        // fast scroll does not show an old thumbnail.
        Glide.with(context).load(item.getThumbnail()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> listener.onPhotoClick(item));
    }

    @Override public int getItemCount() { return items.size(); }
}
