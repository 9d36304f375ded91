/*
 * Butter Knife binding that fills the StarViewHolder view fields from a row view and clears them
 * on unbind. The constructor looks up each view by id. unbind nulls every field and forgets the
 * target, so it may run only once per binding.
 */
package com.ixretor.whosfanglobal.star;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
@SuppressWarnings("ClickableViewAccessibility")
public class StarViewHolder_ViewBinding implements Unbinder {
  private StarViewHolder target;

  @UiThread
  public StarViewHolder_ViewBinding(StarViewHolder target, View source) {
    this.target = target;

    // header and bgSelected use plain findViewById and stay null when the layout lacks them, while
    // the three required lookups throw if the id is missing or the view has the wrong type.
    target.header = source.findViewById(R.id.txt_header);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RoundedImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bgSelected = source.findViewById(R.id.bg_selected);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind fails fast instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.imageView = null;
    target.checkBox = null;
    target.title = null;
    target.bgSelected = null;
  }
}
