/*
 * Holds the album screen's authentication button and year button, found once in the given root. It
 * carries no variables, so setVariable refuses everything and the binding hooks do nothing.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of frg_album: the album authentication button and the year button. */
public class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull public final View btnAuthAlbum;
  @NonNull public final TextView btnYear;

  /**
   * Callers attach their own listeners and text to these views; nothing here sets either.
   */
  public FragmentAlbumBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    btnAuthAlbum = root.findViewById(R.id.btn_auth_album);
    btnYear = root.findViewById(R.id.btn_year);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
