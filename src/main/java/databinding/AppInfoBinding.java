/*
 * Plain view binding of the app information screen: the version text, update state and button, and
 * the links to legal documents, all looked up once by id. Instances come only from inflate, since
 * the constructor is private.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** View binding of app_info. */
public class AppInfoBinding implements ViewBinding {
  @NonNull private final View root;
  @NonNull public final TextView txtCurrentVersion;
  @NonNull public final TextView txtUpdateState;
  @NonNull public final Button btnUpdate;
  @NonNull public final TextView btnTerms;
  @NonNull public final TextView btnPrivacyPolicy;
  @NonNull public final TextView btnResponsibility;
  @NonNull public final TextView btnOpenSource;

  private AppInfoBinding(@NonNull View root) {
    this.root = root;
    txtCurrentVersion = root.findViewById(R.id.txt_current_version);
    txtUpdateState = root.findViewById(R.id.txt_update_state);
    btnUpdate = root.findViewById(R.id.btn_update);
    btnTerms = root.findViewById(R.id.btn_terms);
    btnPrivacyPolicy = root.findViewById(R.id.btn_privacy_policy);
    btnResponsibility = root.findViewById(R.id.btn_responsibility);
    btnOpenSource = root.findViewById(R.id.btn_open_source);
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself. Layout attributes on the root element are ignored, since there is no
    // parent to build layout parameters from.
    return new AppInfoBinding(inflater.inflate(R.layout.app_info, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
