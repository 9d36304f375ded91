/*
 * Data binding for the second tutorial page, with a header, three images and a description.
 * Setting the fragment turns the whole root into a tap target that calls moveToNextPage. Nothing
 * is bound from observables, so invalidateAll, hasPendingBindings and executeBindings stay empty.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment2;

/** Binding of fragment_tutorial2: a tap on the page turns to the next page. */
public class Tutorial2Binding extends ViewDataBinding {
  @NonNull public final View headerView;
  @NonNull public final View firstImage;
  @NonNull public final View secondImage;
  @NonNull public final View thirdImage;
  @NonNull public final android.widget.TextView descriptionText;
  @Nullable protected TutorialFragment2 mFragment;

  public Tutorial2Binding(@Nullable Object bindingComponent, @NonNull View root) {
    // Zero local observable fields, so no change tracking is registered.
    super(bindingComponent, root, 0);
    headerView = root.findViewById(R.id.header_view);
    firstImage = root.findViewById(R.id.first_image);
    secondImage = root.findViewById(R.id.second_image);
    thirdImage = root.findViewById(R.id.third_image);
    descriptionText = root.findViewById(R.id.description_text);
  }

  public void setFragment(@Nullable TutorialFragment2 fragment) {
    mFragment = fragment;
    // A null fragment clears the click listener. Otherwise the lambda keeps the fragment given
    // here, even if mFragment is changed later.
    getRoot().setOnClickListener(fragment == null ? null : v -> fragment.moveToNextPage());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matching is by type only and variableId is ignored. false reports that the value was not
    // used.
    if (variable instanceof TutorialFragment2) {
      setFragment((TutorialFragment2) variable);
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
