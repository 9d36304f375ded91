/*
 * Looks up the hashtag screen's views in a source view, stores them in fields of
 * HashtagInsertActivity and sends clicks on the clear button and the register text to its onClick.
 * unbind releases all of it and may run only once.
 */
package com.ixretor.whosfanglobal.community.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.nex3z.flowlayout.FlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

// View binding class for screen that shows Register Hashtag UI.
public class HashtagInsertActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HashtagInsertActivity target;

  private View viewBtnClear;

  /**
   * The register text has no activity field, so this is the only reference unbind can use to drop
   * its listener.
   */
  private View viewTxtRegister;

  @UiThread
  public HashtagInsertActivity_ViewBinding(final HashtagInsertActivity target, View source) {
    this.target = target;
 
    // Map widgets having associated ids.
    // Example:  target.flowlayoutHashtag is associated with widget that has flow_layout_hashtag id.
    target.flowlayoutHashtag = Utils.findRequiredViewAsType(source, R.id.flow_layout_hashtag, "field 'flowlayoutHashtag'", FlowLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", WFToolbar.class);
    target.edtHashtag = Utils.findRequiredViewAsType(source, R.id.edt_hashtag, "field 'edtHashtag'", EditText.class);

    View view;
    // Throws if the id is absent; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = view;
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.scrHashtag = Utils.findRequiredViewAsType(source, R.id.scr_hashtag, "field 'scrHashtag'", ScrollView.class);
    // Both listeners call the same onClick, which gets the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.txt_register, "method 'onClick'");
    viewTxtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HashtagInsertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayoutHashtag = null;
    target.toolbar = null;
    target.edtHashtag = null;
    target.btnClear = null;
    target.scrHashtag = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewTxtRegister.setOnClickListener(null);
    viewTxtRegister = null;
  }
}
