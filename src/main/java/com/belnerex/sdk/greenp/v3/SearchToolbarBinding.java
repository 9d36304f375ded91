/*
 * Binds the wall's search toolbar from the g_search_toolbar layout. inflate creates the view, and
 * the private constructor finds each child by id. The back button is wrapped in the nested
 * BackBinding, so callers reach it as gIncludeToolbarSearchBack.btnGClose. getRoot returns the
 * LinearLayout root.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpEditText;
import com.ixretor.whosfanglobal.R;

/** The wall's search toolbar: back button, input with its underline and the search button. */
public final class SearchToolbarBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final BackBinding gIncludeToolbarSearchBack;
  @NonNull public final GreenpEditText gToolbarSearchInput;
  @NonNull public final View gToolbarSearchInputStroke;
  @NonNull public final ImageView gToolbarSearchEnter;

  private SearchToolbarBinding(@NonNull View root) {
    rootView = (LinearLayout) root;
    // The generic findViewById is inferred as ImageView from BackBinding's parameter, so the view
    // with id g_btn_close must be an ImageView, or this throws ClassCastException.
    gIncludeToolbarSearchBack = new BackBinding(root.findViewById(R.id.g_btn_close));
    gToolbarSearchInput = root.findViewById(R.id.g_toolbar_search_input);
    gToolbarSearchInputStroke = root.findViewById(R.id.g_toolbar_search_input_stroke);
    gToolbarSearchEnter = root.findViewById(R.id.g_toolbar_search_enter);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new root itself rather than the parent,
    // which the constructor needs. The root is then added by hand only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.g_search_toolbar, parent, false);
    if (attachToParent) parent.addView(root);
    return new SearchToolbarBinding(root);
  }

  /** The back (close) button. */
  public static final class BackBinding {
    @NonNull public final ImageView btnGClose;

    /**
     * Package-private, so only SearchToolbarBinding builds it, from the view it found.
     */
    BackBinding(@NonNull ImageView btnGClose) {
      this.btnGClose = btnGClose;
    }
  }
}
