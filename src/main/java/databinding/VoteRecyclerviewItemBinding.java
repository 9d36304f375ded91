/*
 * Gives a vote list row direct references to its thumbnail, status, title and period views.
 * inflate builds vote_recyclerview_item, and the private constructor finds each view once by id.
 * An adapter can then rebind recycled rows through the fields alone. The root is held as a plain
 * View, with no cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of vote_recyclerview_item: one vote of the list. */
public final class VoteRecyclerviewItemBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView thumbnail;
  @NonNull public final TextView statusText;
  @NonNull public final TextView titleText;
  @NonNull public final TextView periodText;

  private VoteRecyclerviewItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    thumbnail = rootView.findViewById(R.id.thumbnail);
    statusText = rootView.findViewById(R.id.status_text);
    titleText = rootView.findViewById(R.id.title_text);
    periodText = rootView.findViewById(R.id.period_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView below does so only on request. The parent
    // still shapes the layout params.
    View root = inflater.inflate(R.layout.vote_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new VoteRecyclerviewItemBinding(root);
  }
}
