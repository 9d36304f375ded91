/*
 * Binds the profile screen's views and hands user actions to a MyProfileFragment instead of a view
 * model. setFragment stores the fragment and at once sets six click listeners that call it
 * directly. They open the photo chooser, birthday picker and gender chooser, submit the
 * recommender entry, reset the session and confirm a withdrawal. The two text fields, the error
 * text, the join type and the register date get no behaviour here. The binding pass does nothing
 * because every listener is set eagerly.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.my.userinfo.MyProfileFragment;
import com.makeramen.roundedimageview.RoundedImageView;

/** Binding of frg_my_profile: the photo, birthday, gender, recommend, log-out and withdraw entries call the fragment. */
public class FrgMyProfileBinding extends ViewDataBinding {
  @NonNull public final RoundedImageView ivProfile;
  @NonNull public final TextView tvJoinType;
  @NonNull public final EditText etNickname;
  @NonNull public final TextView tvError;
  @NonNull public final TextView tvBirthday;
  @NonNull public final TextView tvGender;
  @NonNull public final EditText etRecommenderCode;
  @NonNull public final Button btnRecommend;
  @NonNull public final TextView tvRegisterDate;
  @NonNull public final TextView btnLogout;
  @NonNull public final TextView btnWithdraw;
  @NonNull public final PnlLoadingBinding includeLoading;
  @Nullable protected MyProfileFragment mFragment;

  public FrgMyProfileBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    ivProfile = root.findViewById(R.id.iv_profile);
    tvJoinType = root.findViewById(R.id.tv_join_type);
    etNickname = root.findViewById(R.id.et_nickname);
    tvError = root.findViewById(R.id.tv_error);
    tvBirthday = root.findViewById(R.id.tv_birthday);
    tvGender = root.findViewById(R.id.tv_gender);
    etRecommenderCode = root.findViewById(R.id.et_recommender_code);
    btnRecommend = root.findViewById(R.id.btn_recommend);
    tvRegisterDate = root.findViewById(R.id.tv_register_date);
    btnLogout = root.findViewById(R.id.btn_logout);
    btnWithdraw = root.findViewById(R.id.btn_withdraw);
    // include_loading is wrapped in a PnlLoadingBinding whose root is the loading view itself.
    includeLoading = new PnlLoadingBinding(root.findViewById(R.id.include_loading));
  }

  public void setFragment(@Nullable MyProfileFragment fragment) {
    mFragment = fragment;
    // Each listener captures the fragment passed in; passing null sets all six listeners to null,
    // so the views stop reacting to clicks.
    ivProfile.setOnClickListener(fragment == null ? null : v -> fragment.showPictureChooser());
    tvBirthday.setOnClickListener(fragment == null ? null : v -> fragment.showBirthdayPicker());
    tvGender.setOnClickListener(fragment == null ? null : v -> fragment.showGenderChooser());
    // A recommend tap calls onNicknameSubmit with no arguments; nothing from etNickname or
    // etRecommenderCode is passed along here.
    btnRecommend.setOnClickListener(fragment == null ? null : v -> fragment.onNicknameSubmit());
    btnLogout.setOnClickListener(fragment == null ? null : v -> fragment.resetSession());
    btnWithdraw.setOnClickListener(fragment == null ? null : v -> fragment.showWithdrawConfirm());
  }

  @Nullable
  public MyProfileFragment getFragment() {
    return mFragment;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matches on type only, ignoring variableId; values that are not a MyProfileFragment return
    // false.
    if (variable instanceof MyProfileFragment) {
      setFragment((MyProfileFragment) variable);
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
