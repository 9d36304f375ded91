/*
 * Binds the ten inquiry-type text views of the customer-service bottom sheet and routes all their
 * clicks to one listener. The views are looked up once in the constructor. The listener is kept in
 * a field and set on every view at once, either through setClickListener or through setVariable.
 * Nothing is computed later, so the other binding hooks do no work.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of activity_c_s_bottom_sheet: every inquiry type sends its click to the click listener. */
public class ActivityCSBottomSheetBinding extends ViewDataBinding {
  @NonNull public final TextView errLogin;
  @NonNull public final TextView errAccount;
  @NonNull public final TextView errAlbumAuth;
  @NonNull public final TextView errAddStar;
  @NonNull public final TextView errCredit;
  @NonNull public final TextView errCoin;
  @NonNull public final TextView errStore;
  @NonNull public final TextView errSys;
  @NonNull public final TextView errSuggest;
  @NonNull public final TextView errOther;
  @Nullable protected View.OnClickListener mClickListener;

  public ActivityCSBottomSheetBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    errLogin = root.findViewById(R.id.err_login);
    errAccount = root.findViewById(R.id.err_account);
    errAlbumAuth = root.findViewById(R.id.err_album_auth);
    errAddStar = root.findViewById(R.id.err_add_star);
    errCredit = root.findViewById(R.id.err_credit);
    errCoin = root.findViewById(R.id.err_coin);
    errStore = root.findViewById(R.id.err_store);
    errSys = root.findViewById(R.id.err_sys);
    errSuggest = root.findViewById(R.id.err_suggest);
    errOther = root.findViewById(R.id.err_other);
  }

  /**
   * The same listener goes to all ten views, so it must tell them apart by the clicked view, for
   * example by its id; passing null removes click handling from all of them.
   */
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    mClickListener = clickListener;
    errLogin.setOnClickListener(clickListener);
    errAccount.setOnClickListener(clickListener);
    errAlbumAuth.setOnClickListener(clickListener);
    errAddStar.setOnClickListener(clickListener);
    errCredit.setOnClickListener(clickListener);
    errCoin.setOnClickListener(clickListener);
    errStore.setOnClickListener(clickListener);
    errSys.setOnClickListener(clickListener);
    errSuggest.setOnClickListener(clickListener);
    errOther.setOnClickListener(clickListener);
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any OnClickListener is taken whatever the variable id, so an unrelated listener passed here
    // would also become the click listener.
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
