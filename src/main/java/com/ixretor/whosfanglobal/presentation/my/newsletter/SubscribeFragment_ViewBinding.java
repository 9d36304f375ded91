/*
 * ButterKnife binding for SubscribeFragment. The constructor looks up each required view in source
 * by id and assigns it to the fragment's field. It also attaches a debouncing click listener to
 * the send button that calls onSendClick. unbind clears those fields and the listener; it may run
 * once, and a second call throws IllegalStateException.
 */
package com.ixretor.whosfanglobal.presentation.my.newsletter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;

public class SubscribeFragment_ViewBinding implements Unbinder {
  private SubscribeFragment target;

  /**
   * Holds the send button so unbind can remove its click listener.
   */
  private View view7f0a015e;

  @UiThread
  public SubscribeFragment_ViewBinding(final SubscribeFragment target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'editText'", EditText.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    // The view is found first and then cast, because the same view object is needed for the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view7f0a015e = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one quick double tap leads to a
    // single onSendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFragment target = this.target;
    // target is cleared below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.txtError = null;
    target.txtInfo = null;
    target.btnSend = null;
    target.progress = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // target.
    view7f0a015e.setOnClickListener(null);
    view7f0a015e = null;
  }
}
