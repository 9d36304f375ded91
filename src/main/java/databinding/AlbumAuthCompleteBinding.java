/*
 * Shows the result of an album authentication: the constructor finds the image, texts and buttons,
 * setFragment wires the two buttons to the fragment, and the view model's live data fills the
 * title and date. The view model must be set before setLifecycleOwner, because observation starts
 * only there and only when both the owner and the view model are present.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthCompleteFragment;
import com.ixretor.whosfanglobal.hats.vm.AlbumAuthCompleteViewModel;

/** Binding of fragment_album_auth_complete: the album authenticated and when, with the add and close buttons. */
public class AlbumAuthCompleteBinding extends ViewDataBinding {
  @NonNull public final ImageView albumImage;
  @NonNull public final View imageOverlay;
  @NonNull public final TextView txtTitle, txtDate;
  @NonNull public final View btnAdd, btnClose;
  @Nullable protected AlbumAuthCompleteFragment mFragment;
  @Nullable protected AlbumAuthCompleteViewModel mViewModel;

  public AlbumAuthCompleteBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    albumImage = root.findViewById(R.id.album_image);
    imageOverlay = root.findViewById(R.id.image_overlay);
    txtTitle = root.findViewById(R.id.txt_title);
    txtDate = root.findViewById(R.id.txt_date);
    btnAdd = root.findViewById(R.id.btn_add);
    btnClose = root.findViewById(R.id.btn_close);
  }

  public void setFragment(@Nullable AlbumAuthCompleteFragment fragment) {
    mFragment = fragment;
    // A null fragment leaves any earlier listeners on the buttons.
    if (fragment == null) return;
    btnAdd.setOnClickListener(v -> fragment.onAddClick());
    btnClose.setOnClickListener(v -> fragment.finishActivity());
  }

  @Nullable public AlbumAuthCompleteFragment getFragment() { return mFragment; }
  @Nullable public AlbumAuthCompleteViewModel getViewModel() { return mViewModel; }

  /**
   * Only stores the view model; nothing is observed until setLifecycleOwner runs afterwards.
   */
  public void setViewModel(@Nullable AlbumAuthCompleteViewModel viewModel) { mViewModel = viewModel; }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    if (owner == null || mViewModel == null) return;
    // A null album clears the title instead of failing on getTitle; each call of this method adds
    // a further pair of observers tied to the owner's lifecycle.
    mViewModel.getAlbumLiveData().observe(owner, album -> txtTitle.setText(album == null ? null : album.getTitle()));
    mViewModel.getDateLiveData().observe(owner, txtDate::setText);
  }

  /**
   * Always false: fragment and view model are set only through their own setters.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
