/*
 * Wires the album authentication screen to an AlbumAuthViewModel by hand. The constructor looks up
 * each view once. setVm then attaches click handlers that call into the view model, and LiveData
 * observers that push birthday, gender and album values into the texts and image. The observers
 * use the binding's lifecycle owner, so the owner must be set before setVm, or only the clicks get
 * wired. The ViewDataBinding overrides are empty, so none of this runs through setVariable or
 * executeBindings.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.bumptech.glide.Glide;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.hats.vm.AlbumAuthViewModel;

/** Binding of fragment_album_auth: the album, birthday and gender of the album authentication, bound to its view model. */
public class FragmentAlbumAuthBinding extends ViewDataBinding {
  @NonNull public final View transitionView;
  @NonNull public final LayoutProgress layoutProgress;
  @NonNull public final android.widget.ImageView albumImage;
  @NonNull public final TextView txtTitle, txtArtist, txtBirthday, txtGender;
  @NonNull public final View btnComplete;
  @Nullable protected AlbumAuthViewModel mVm;

  /** The included progress panel. */
  public static class LayoutProgress {
    @NonNull public final ProgressBar progressBar;
    /**
     * Looks the bar up inside the included panel's root, not in the whole fragment layout.
     */
    LayoutProgress(View root) { progressBar = root.findViewById(R.id.progress_bar); }
  }

  public FragmentAlbumAuthBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    transitionView = root.findViewById(R.id.transition_view);
    layoutProgress = new LayoutProgress(root.findViewById(R.id.layout_progress));
    albumImage = root.findViewById(R.id.album_image);
    txtTitle = root.findViewById(R.id.txt_title);
    txtArtist = root.findViewById(R.id.txt_artist);
    txtBirthday = root.findViewById(R.id.txt_birthday);
    txtGender = root.findViewById(R.id.txt_gender);
    btnComplete = root.findViewById(R.id.btn_complete);
  }

  public void setVm(@Nullable AlbumAuthViewModel vm) {
    mVm = vm;
    // A null view model is only stored; click listeners and observers from an earlier call stay
    // attached.
    if (vm == null) return;
    txtBirthday.setOnClickListener(v -> vm.onBirthdayClick());
    txtGender.setOnClickListener(v -> vm.onGenderClick());
    btnComplete.setOnClickListener(v -> vm.onClickComplete());
    // Without a lifecycle owner the method stops here, leaving the clicks wired but no values
    // shown.
    if (getLifecycleOwner() == null) return;
    vm.getBirthdayTextLiveData().observe(getLifecycleOwner(), txtBirthday::setText);
    vm.getBirthdayColorLiveData().observe(getLifecycleOwner(), txtBirthday::setTextColor);
    vm.getGenderTextLiveData().observe(getLifecycleOwner(), txtGender::setText);
    vm.getGenderColorLiveData().observe(getLifecycleOwner(), txtGender::setTextColor);
    vm.getAlbumLiveData().observe(getLifecycleOwner(), album -> {
      txtTitle.setText(album == null ? null : album.getTitle());
      // Falls back to null text when the album or its artist is missing; for example, an album
      // with no artist clears txtArtist.
      txtArtist.setText(album == null || album.getArtist() == null ? null : album.getArtist().getArtistName());
      // The image is loaded only when the album has one; otherwise the previous picture stays in
      // albumImage.
      if (album != null && album.getImage() != null) Glide.with(albumImage).load(album.getImage()).into(albumImage);
    });
  }

  @Nullable public AlbumAuthViewModel getVm() { return mVm; }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
