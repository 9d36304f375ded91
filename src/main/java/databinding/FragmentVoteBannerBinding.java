/*
 * Holds the vote banner's thumbnail and routes its clicks to a VoteBannerFragment. setListener,
 * called directly or through setVariable, installs a click listener that calls onBannerClick, or
 * removes it for null. Nothing here loads the image.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.vote.banner.VoteBannerFragment;

/** Binding of fragment_vote_banner: a tap on the banner image goes to the listener's onBannerClick. */
public class FragmentVoteBannerBinding extends ViewDataBinding {
  @NonNull public final ImageView thumbnail;
  @Nullable protected VoteBannerFragment mListener;

  public FragmentVoteBannerBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    thumbnail = root.findViewById(R.id.thumbnail);
  }

  public void setListener(@Nullable VoteBannerFragment listener) {
    mListener = listener;
    // Replaces any earlier listener, so only the last fragment given is called.
    thumbnail.setOnClickListener(listener == null ? null : v -> listener.onBannerClick());
  }

  @Nullable
  public VoteBannerFragment getListener() {
    return mListener;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof VoteBannerFragment) {
      setListener((VoteBannerFragment) variable);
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
