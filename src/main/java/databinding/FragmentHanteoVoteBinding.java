/*
 * Holds the vote tab's views: login info, the vote summary, the store search row, the list with
 * its empty view, and a loading overlay. One click listener, given through setClickListener or
 * setVariable, serves the refresh, login and filter buttons, so it has to tell them apart by the
 * clicked view. The other ViewDataBinding hooks do nothing, and nothing is drawn from data here.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretor.whosfanglobal.R;

/** Binding of fragment_ixretor_vote: the vote tab; clickListener gets the refresh, login and filter clicks. */
public class FragmentHanteoVoteBinding extends ViewDataBinding {
  /** The loading overlay. */
  public static final class Progress {
    @NonNull public final View progressLayout;

    /**
     * Searches from the root passed in, which the constructor gives as the whole fragment layout.
     */
    Progress(View root) {
      progressLayout = root.findViewById(R.id.progress_layout);
    }
  }

  @NonNull public final View loginInfoLayout;
  @NonNull public final TextView nicknameText;
  @NonNull public final Button loginButton;
  @NonNull public final View summaryLayout;
  @NonNull public final TextView votesText;
  @NonNull public final TextView countText;
  @NonNull public final Button refreshButton;
  @NonNull public final View storeLayout;
  @NonNull public final EditText searchEdit;
  @NonNull public final ImageButton clearSearchButton;
  @NonNull public final Button filterButton;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView emptyView;
  @NonNull public final Progress progress;
  @Nullable protected View.OnClickListener mClickListener;

  public FragmentHanteoVoteBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    loginInfoLayout = root.findViewById(R.id.login_info_layout);
    nicknameText = root.findViewById(R.id.nickname_text);
    loginButton = root.findViewById(R.id.login_button);
    summaryLayout = root.findViewById(R.id.summary_layout);
    votesText = root.findViewById(R.id.votes_text);
    countText = root.findViewById(R.id.count_text);
    refreshButton = root.findViewById(R.id.refresh_button);
    storeLayout = root.findViewById(R.id.store_layout);
    searchEdit = root.findViewById(R.id.search_edit);
    clearSearchButton = root.findViewById(R.id.clear_search_button);
    filterButton = root.findViewById(R.id.filter_button);
    recyclerView = root.findViewById(R.id.recycler_view);
    emptyView = root.findViewById(R.id.empty_view);
    // Given the fragment root rather than an included view, so progress_layout is found anywhere
    // in the tree.
    progress = new Progress(root);
  }

  /**
   * Passing null removes the listener from all three buttons; the search field and clear button
   * are never wired here.
   */
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    mClickListener = clickListener;
    refreshButton.setOnClickListener(clickListener);
    loginButton.setOnClickListener(clickListener);
    filterButton.setOnClickListener(clickListener);
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any OnClickListener is accepted whatever variableId says; other values return false so the
    // caller knows they were ignored.
    if (variable instanceof View.OnClickListener) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
