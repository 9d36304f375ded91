/*
 * Holds the invite-friend screen's title bar, counters and search box, and links them to the
 * activity and its view model. setActivity, called directly or through setVariable with an
 * InviteFriendActivity, wires the back and invite clicks. It also feeds search typing to the view
 * model's text watcher. No other binding work is done, so the hooks below are empty.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import androidx.lifecycle.ViewModelProvider;
import com.ixretor.whosfanglobal.chat.view.InviteFriendActivity;
import com.ixretor.whosfanglobal.chat.vm.InviteFriendViewModel;

/** Binding of activity_invite_friend: title bar with back and invite (count), search box, friend list container. */
public class ActivityInviteFriendBinding extends ViewDataBinding {
  @NonNull public final View titleBar, btnBack;
  @NonNull public final TextView tvTitle, tvCount, tvInvite;
  @NonNull public final EditText etSearch;
  @Nullable protected InviteFriendActivity mActivity;

  public ActivityInviteFriendBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    titleBar = root.findViewById(R.id.title_bar);
    btnBack = root.findViewById(R.id.btn_back);
    tvTitle = root.findViewById(R.id.tv_title);
    tvCount = root.findViewById(R.id.tv_count);
    tvInvite = root.findViewById(R.id.tv_invite);
    etSearch = root.findViewById(R.id.et_search);
  }

  /** android:onClick="@{() -> activity.close()}", "@{() -> activity.handleBack()}", addTextChangedListener of the search. */
  public void setActivity(@Nullable InviteFriendActivity activity) {
    mActivity = activity;
    if (activity == null) return;
    btnBack.setOnClickListener(v -> activity.close());
    tvInvite.setOnClickListener(v -> activity.handleBack());
    // ViewModelProvider scoped to the activity returns the same InviteFriendViewModel the activity
    // itself gets, creating it on first use. Each call adds one more watcher to the search field,
    // so repeated calls would report each edit more than once.
    etSearch.addTextChangedListener(new ViewModelProvider(activity).get(InviteFriendViewModel.class).getWatcher());
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof InviteFriendActivity) { setActivity((InviteFriendActivity) variable); return true; }
    return false;
  }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
