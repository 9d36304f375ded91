/*
 * Holds the friend request list's views: the content area, the empty icon and text, and the
 * RecyclerView. No variables or bindings exist, so callers switch between content and empty state
 * and fill the list themselves.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_friend_request_list: the requests and the empty state. */
public class FragmentFriendRequestListBinding extends ViewDataBinding {
  /**
   * Both fields are declared in one statement, and each gets its own findViewById lookup in the
   * constructor.
   */
  @NonNull public final View contentLayout, emptyIcon;
  @NonNull public final TextView emptyText;
  @NonNull public final RecyclerView recyclerView;

  public FragmentFriendRequestListBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    contentLayout = root.findViewById(R.id.content_layout);
    emptyIcon = root.findViewById(R.id.empty_icon);
    emptyText = root.findViewById(R.id.empty_text);
    recyclerView = root.findViewById(R.id.recycler_view);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
