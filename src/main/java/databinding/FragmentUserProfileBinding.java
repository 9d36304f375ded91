/*
 * Binds the user profile sheet. setFragment wires the close, friend and my-profile clicks to
 * UserProfileFragment, and setViewModel stores a UserProfileViewModel and requests a rebind.
 * executeBindings then observes the view model's name, status, button text and button icon with
 * the lifecycle owner, once per owner. The lifecycle owner has to be set before the rebind runs
 * for any text to appear.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import androidx.lifecycle.LifecycleOwner;
import com.ixretor.whosfanglobal.chat.view.UserProfileFragment;
import com.ixretor.whosfanglobal.chat.vm.UserProfileViewModel;

/** Binding of fragment_user_profile: the sheet with the nickname, the friend button and my-profile link. */
public class FragmentUserProfileBinding extends ViewDataBinding {
  @NonNull public final LinearLayout layoutBottomSheet;
  @NonNull public final View layoutFriendMenu, layoutMyProfile, btnClose;
  @NonNull public final TextView txtNickname, txtStatus;
  @NonNull public final Button btnFriend;
  @Nullable protected UserProfileFragment mFragment;
  @Nullable protected UserProfileViewModel mViewModel;
  /**
   * The owner the observers were registered with; a rebind with the same owner registers nothing
   * more.
   */
  private LifecycleOwner boundOwner;

  public FragmentUserProfileBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    layoutBottomSheet = root.findViewById(R.id.layout_bottom_sheet);
    layoutFriendMenu = root.findViewById(R.id.layout_friend_menu);
    layoutMyProfile = root.findViewById(R.id.layout_my_profile);
    btnClose = root.findViewById(R.id.btn_close);
    txtNickname = root.findViewById(R.id.txt_nickname);
    txtStatus = root.findViewById(R.id.txt_status);
    btnFriend = root.findViewById(R.id.btn_friend);
  }

  /** android:onClick of the close, friend and my-profile views. */
  public void setFragment(@Nullable UserProfileFragment fragment) {
    mFragment = fragment;
    // Null only clears mFragment; listeners from an earlier fragment stay on the views.
    if (fragment == null) return;
    btnClose.setOnClickListener(v -> fragment.dismissDialog());
    btnFriend.setOnClickListener(v -> fragment.checkFriendStatus());
    layoutMyProfile.setOnClickListener(v -> fragment.openMyProfile());
  }

  public void setViewModel(@Nullable UserProfileViewModel viewModel) { mViewModel = viewModel; requestRebind(); }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof UserProfileFragment) { setFragment((UserProfileFragment) variable); return true; }
    if (variable instanceof UserProfileViewModel) { setViewModel((UserProfileViewModel) variable); return true; }
    return false;
  }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }

  /** The view model's LiveData shown while the lifecycle owner lives. */
  @Override protected void executeBindings() {
    LifecycleOwner owner = getLifecycleOwner();
    // Skips when there is no model or owner, or when this owner already observes; a new view model
    // with the same owner is therefore not observed.
    if (mViewModel == null || owner == null || owner == boundOwner) return;
    boundOwner = owner;
    mViewModel.getDisplayName().observe(owner, txtNickname::setText);
    mViewModel.getStatusMessage().observe(owner, txtStatus::setText);
    mViewModel.getButtonText().observe(owner, btnFriend::setText);
    // Puts the icon on the left: the left, top, right and bottom arguments are icon, 0, 0, 0,
    // where 0 means no drawable.
    mViewModel.getButtonIcon().observe(owner, icon -> btnFriend.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0));
  }
}
