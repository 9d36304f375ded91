/*
 * Inflates the g_sub_cate layout and wraps its LinearLayout root together with the radio group
 * found by ID.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixretor.whosfanglobal.R;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  public RadioGroupBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout parameters; attaching is left to the
    // next line.
    View root = inflater.inflate(R.layout.g_sub_cate, parent, false);
    // When attachToParent is true, parent must be non-null despite @Nullable, or addView throws
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    // The root must be a LinearLayout for this cast to succeed.
    return new RadioGroupBinding((LinearLayout) root, root.findViewById(R.id.g_menu_tag_radio_group));
  }
}
