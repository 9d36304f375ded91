/*
 * Connects SubscribeFragment's view fields to the views with matching ids in the inflated layout
 * and routes clicks on the send button to onSendClick. unbind clears the fields and the click
 * listener.
 */
package com.ixretor.whosfanglobal.my.newsletter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubscribeFragment_ViewBinding implements Unbinder {
  private SubscribeFragment target;

  private View viewSend;

  @UiThread
  public SubscribeFragment_ViewBinding(final SubscribeFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has the wrong type; the quoted text
    // names the field in that failure.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'editText'", EditText.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    View sendView = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(sendView, R.id.btn_send, "field 'btnSend'", Button.class);
    this.viewSend = sendView;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap starts only one
    // send.
    viewSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendClick();
      }
    });
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind() {
    SubscribeFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields so the bindings are released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.txtError = null;
    target.txtInfo = null;
    target.btnSend = null;
    target.progress = null;

    // Removes the listener so the button no longer refers to the fragment.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
