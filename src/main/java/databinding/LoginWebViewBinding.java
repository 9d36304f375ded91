/*
 * Gathers the in-app browser layout's views into public fields. These are the WebView and its
 * container, the refresh layout, the header with its purchase button, the back/forward bar and a
 * nested loading overlay. The binding wires no listeners and runs no binding pass. setFragment
 * only records the IxretorWebViewFragment so callers can read it back through getFragment.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment;

/** Binding of frg_webview, the in-app browser page: web view, pull to refresh, header, back/forward bar. */
public class LoginWebViewBinding extends ViewDataBinding {
  /** The loading overlay. */
  public static final class Loading {
    @NonNull public final View loadingView;

    /**
     * Searches the whole page root for loading_view instead of a separate included subtree, so
     * that id must be unique in the layout.
     */
    Loading(View root) {
      loadingView = root.findViewById(R.id.loading_view);
    }
  }

  @NonNull public final WebView webView;
  @NonNull public final FrameLayout webViewContainer;
  @NonNull public final SwipeRefreshLayout swipeRefresh;
  @NonNull public final View header;
  @NonNull public final Button purchaseButton;
  @NonNull public final View controlLayout;
  @NonNull public final Button backButton;
  @NonNull public final Button forwardButton;
  @NonNull public final Loading loading;
  /** The error title of the chat room list page (absent from other pages). */
  @Nullable public final android.widget.TextView tvErrorTitle;
  @Nullable protected IxretorWebViewFragment mFragment;

  public LoginWebViewBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    webView = root.findViewById(R.id.web_view);
    webViewContainer = root.findViewById(R.id.web_view_container);
    swipeRefresh = root.findViewById(R.id.swipe_refresh);
    header = root.findViewById(R.id.header);
    purchaseButton = root.findViewById(R.id.purchase_button);
    controlLayout = root.findViewById(R.id.control_layout);
    backButton = root.findViewById(R.id.back_button);
    forwardButton = root.findViewById(R.id.forward_button);
    loading = new Loading(root);
    // findViewById gives null on pages whose layout lacks tv_error_title, which is why only this
    // field is nullable; check it before use.
    tvErrorTitle = root.findViewById(R.id.tv_error_title);
  }

  public void setFragment(@Nullable IxretorWebViewFragment fragment) {
    // Only stores the fragment; no view is wired to it and no rebind is requested.
    mFragment = fragment;
  }

  @Nullable
  public IxretorWebViewFragment getFragment() {
    return mFragment;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matches by type and ignores variableId; other values return false.
    if (variable instanceof IxretorWebViewFragment) {
      setFragment((IxretorWebViewFragment) variable);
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
