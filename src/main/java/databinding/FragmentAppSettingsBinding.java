/*
 * Implements plain ViewBinding for the app settings screen. inflate builds the view tree, and the
 * private constructor looks up the two switches and the panel once. getRoot hands back the
 * inflated root for the fragment to return.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** View binding of fragment_app_settings. */
public class FragmentAppSettingsBinding implements ViewBinding {
  @NonNull private final View root;
  @NonNull public final Switch switchMobileNetwork;
  @NonNull public final Switch switchPushEvent;
  @NonNull public final LinearLayout pnlPushO;

  private FragmentAppSettingsBinding(@NonNull View root) {
    this.root = root;
    switchMobileNetwork = root.findViewById(R.id.switch_mobile_network);
    switchPushEvent = root.findViewById(R.id.switch_push_event);
    pnlPushO = root.findViewById(R.id.pnl_push_o);
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes are not
   * applied until the caller adds it to a container.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return new FragmentAppSettingsBinding(inflater.inflate(R.layout.fragment_app_settings, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
