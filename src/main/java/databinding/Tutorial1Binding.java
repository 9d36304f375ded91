/*
 * Data binding for the first tutorial page. The page's fragment comes in through setFragment or
 * setVariable, and from then on a tap anywhere on the root calls moveToNextPage. The binding
 * tracks no observable values, so its pending-binding hooks have nothing to do.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment1;

/** Binding of fragment_tutorial1: a tap on the page turns to the next page. */
public class Tutorial1Binding extends ViewDataBinding {
  @NonNull public final View headerView;
  @NonNull public final View firstHintView;
  @NonNull public final View secondHintView;
  @NonNull public final android.widget.TextView descriptionText;
  @Nullable protected TutorialFragment1 mFragment;

  public Tutorial1Binding(@Nullable Object bindingComponent, @NonNull View root) {
    // The 0 tells ViewDataBinding that no observable fields are tracked.
    super(bindingComponent, root, 0);
    headerView = root.findViewById(R.id.header_view);
    firstHintView = root.findViewById(R.id.first_hint_view);
    secondHintView = root.findViewById(R.id.second_hint_view);
    descriptionText = root.findViewById(R.id.description_text);
  }

  public void setFragment(@Nullable TutorialFragment1 fragment) {
    mFragment = fragment;
    // The listener captures the argument, not mFragment. Passing null removes the listener, so
    // taps stop turning pages.
    getRoot().setOnClickListener(fragment == null ? null : v -> fragment.moveToNextPage());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // variableId is not checked: any TutorialFragment1 is accepted, and every other value returns
    // false.
    if (variable instanceof TutorialFragment1) {
      setFragment((TutorialFragment1) variable);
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
