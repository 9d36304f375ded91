/*
 * Holds the invite-friend list and its empty view and keeps an InviteFriendViewModel reference.
 * The view model is only stored: nothing here observes it or fills the views, so the fragment
 * drives the list and the empty state itself.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import androidx.recyclerview.widget.RecyclerView;
import com.ixretor.whosfanglobal.chat.vm.InviteFriendViewModel;

/** Binding of fragment_invite_friend: the friend list and its empty view. */
public class FragmentInviteFriendBinding extends ViewDataBinding {
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View emptyView;
  @Nullable protected InviteFriendViewModel mViewModel;

  public FragmentInviteFriendBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
    emptyView = root.findViewById(R.id.empty_view);
  }

  /**
   * Only stores the reference; it requests no rebind and touches no view.
   */
  public void setViewModel(@Nullable InviteFriendViewModel viewModel) { mViewModel = viewModel; }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matches by type, not by variableId, so any InviteFriendViewModel is taken and anything else
    // returns false.
    if (variable instanceof InviteFriendViewModel) { setViewModel((InviteFriendViewModel) variable); return true; }
    return false;
  }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
