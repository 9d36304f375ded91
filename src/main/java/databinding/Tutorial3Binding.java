/*
 * Data binding for the last tutorial page, holding only its description text. Once the fragment is
 * set, a tap on the root calls finishTutorial instead of turning the page. No observables are
 * tracked, so the pending-binding hooks are empty.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment3;

/** Binding of fragment_tutorial3: a tap on the page ends the tutorial. */
public class Tutorial3Binding extends ViewDataBinding {
  @NonNull public final android.widget.TextView descriptionText;
  @Nullable protected TutorialFragment3 mFragment;

  public Tutorial3Binding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    descriptionText = root.findViewById(R.id.description_text);
  }

  public void setFragment(@Nullable TutorialFragment3 fragment) {
    mFragment = fragment;
    // Passing null removes the listener, so taps then do nothing.
    getRoot().setOnClickListener(fragment == null ? null : v -> fragment.finishTutorial());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any TutorialFragment3 is taken whatever variableId is; other values return false.
    if (variable instanceof TutorialFragment3) {
      setFragment((TutorialFragment3) variable);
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
