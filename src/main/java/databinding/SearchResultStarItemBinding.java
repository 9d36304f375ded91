/*
 * Holds the views of one search-result star row: the profile image, name, follow count, points and
 * follow button. It is a data binding with no variables. Nothing is filled in or wired here, so
 * the text, images and follow click have to be set on these fields from outside for each row.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of item_search_result_star. */
public class SearchResultStarItemBinding extends ViewDataBinding {
  @NonNull public final android.widget.ImageView ivProfile;
  @NonNull public final android.widget.TextView tvName;
  @NonNull public final android.widget.TextView tvFollowCount;
  @NonNull public final android.widget.TextView tvPoint;
  @NonNull public final android.widget.ImageButton btnFollow;

  public SearchResultStarItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    ivProfile = root.findViewById(R.id.iv_profile);
    tvName = root.findViewById(R.id.tv_name);
    tvFollowCount = root.findViewById(R.id.tv_follow_count);
    tvPoint = root.findViewById(R.id.tv_point);
    btnFollow = root.findViewById(R.id.btn_follow);
  }

  /**
   * Every variable is rejected; the binding pass stays empty.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
