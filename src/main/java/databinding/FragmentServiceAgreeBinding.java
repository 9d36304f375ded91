/*
 * Holds the agreement screen's two agreement item panels and the bottom confirm panel, each
 * wrapped in its own binding class built from the include's root. No variables exist, so state and
 * clicks for the panels go through those nested bindings.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of frg_service_agree: the two agreement panels and the bottom confirm button. */
public class FragmentServiceAgreeBinding extends ViewDataBinding {

  @NonNull public final PnlAgreeItemBinding layoutServiceTerms;
  @NonNull public final PnlAgreeItemBinding layoutPrivacyPolicy;
  @NonNull public final PnlBottomConfirmBinding layoutBottom;

  public FragmentServiceAgreeBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Both agreement panels use the same binding type, so they are told apart only by which
    // include id each was built from.
    layoutServiceTerms = new PnlAgreeItemBinding(root.findViewById(R.id.layout_service_terms));
    layoutPrivacyPolicy = new PnlAgreeItemBinding(root.findViewById(R.id.layout_privacy_policy));
    layoutBottom = new PnlBottomConfirmBinding(root.findViewById(R.id.layout_bottom));

  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
