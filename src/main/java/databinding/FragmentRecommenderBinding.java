/*
 * Holds the recommender-code screen's description texts, code field and two buttons, and links the
 * buttons to a RecommenderFragment. setFragment, called directly or through setVariable, points OK
 * at onOkClick and Skip at hideKeyboard. No other view gets a listener or text here.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretor.whosfanglobal.login.RecommenderFragment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of frg_rcmd: OK submits the code, skip closes the screen. */
public class FragmentRecommenderBinding extends ViewDataBinding {
  @NonNull public final TextView txtCreditDesc;
  @NonNull public final TextView txtRecommenderDesc;
  @NonNull public final EditText edtRecommenderCode;
  @NonNull public final Button btnOk;
  @NonNull public final Button btnSkip;
  @Nullable protected RecommenderFragment mFragment;

  public FragmentRecommenderBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    txtCreditDesc = root.findViewById(R.id.txt_credit_desc);
    txtRecommenderDesc = root.findViewById(R.id.txt_recommender_desc);
    edtRecommenderCode = root.findViewById(R.id.edt_recommender_code);
    btnOk = root.findViewById(R.id.btn_ok);
    btnSkip = root.findViewById(R.id.btn_skip);
  }

  public void setFragment(@Nullable RecommenderFragment fragment) {
    mFragment = fragment;
    // A null fragment clears both listeners rather than leaving earlier ones attached.
    btnOk.setOnClickListener(fragment == null ? null : v -> fragment.onOkClick());
    btnSkip.setOnClickListener(fragment == null ? null : v -> fragment.hideKeyboard());
  }

  @Nullable
  public RecommenderFragment getFragment() {
    return mFragment;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepted by type alone, whatever variableId is; any other object is refused with false.
    if (variable instanceof RecommenderFragment) {
      setFragment((RecommenderFragment) variable);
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
