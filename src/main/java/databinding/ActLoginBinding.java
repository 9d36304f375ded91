/*
 * Data binding for the login screen. The constructor finds every view once by id, and setActivity
 * connects each button's click to a LoginActivity method. Nothing is deferred, so the rebinding
 * hooks are empty and no bindings are ever pending.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixretor.whosfanglobal.login.LoginActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of act_login: each button calls its login method on the activity. */
public class ActLoginBinding extends ViewDataBinding {
  @NonNull public final TextView header;
  @NonNull public final Button btnKakao;
  @NonNull public final Button btnNaver;
  @NonNull public final Button btnFacebook;
  @NonNull public final Button btnGoogle;
  @NonNull public final Button btnApple;
  @NonNull public final Button btnWhosfan;
  @NonNull public final TextView btnCs;
  @NonNull public final ProgressBar progress;
  @Nullable protected LoginActivity mActivity;

  public ActLoginBinding(@Nullable Object bindingComponent, @NonNull View root) {
    // The 0 tells ViewDataBinding there are no observable fields to watch.
    super(bindingComponent, root, 0);
    // Each id must be in the inflated layout, because findViewById returns null for a missing one.
    header = root.findViewById(R.id.header);
    btnKakao = root.findViewById(R.id.btn_kakao);
    btnNaver = root.findViewById(R.id.btn_naver);
    btnFacebook = root.findViewById(R.id.btn_facebook);
    btnGoogle = root.findViewById(R.id.btn_google);
    btnApple = root.findViewById(R.id.btn_apple);
    btnWhosfan = root.findViewById(R.id.btn_whosfan);
    btnCs = root.findViewById(R.id.btn_cs);
    progress = root.findViewById(R.id.progress);
  }

  public void setActivity(@Nullable LoginActivity activity) {
    mActivity = activity;
    // Passing null clears every listener, so the views stop referencing the old activity; a
    // non-null activity is captured by each lambda.
    btnKakao.setOnClickListener(activity == null ? null : v -> activity.startKakaoLogin());
    btnNaver.setOnClickListener(activity == null ? null : v -> activity.startNaverLogin());
    btnFacebook.setOnClickListener(activity == null ? null : v -> activity.startFacebookLogin());
    btnGoogle.setOnClickListener(activity == null ? null : v -> activity.startGoogleLogin());
    btnApple.setOnClickListener(activity == null ? null : v -> activity.startAppleLogin());
    btnWhosfan.setOnClickListener(activity == null ? null : v -> activity.openWhosfanAuthorize());
    // setOnClickListener also makes the btnCs TextView clickable.
    btnCs.setOnClickListener(activity == null ? null : v -> activity.openCustomerCenter());
  }

  @Nullable
  public LoginActivity getActivity() {
    return mActivity;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // variableId is ignored. A null variable fails instanceof and returns false, so clearing has
    // to go through setActivity(null).
    if (variable instanceof LoginActivity) {
      setActivity((LoginActivity) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * Listeners are attached at once in setActivity, so nothing is left pending to execute.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
