/*
 * Butter Knife binding for HashtagInsertActivity: finds the required views by id, wires the clear
 * and add buttons to the activity's onClick, and undoes both on unbind.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;
import com.nex3z.flowlayout.FlowLayout;

public class HashtagInsertActivity_ViewBinding implements Unbinder {
  private HashtagInsertActivity target;

  /**
   * These two fields keep the clicked views so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View view2131362070;

  private View view2131363679;

  @UiThread
  public HashtagInsertActivity_ViewBinding(HashtagInsertActivity target) {
    // Without an explicit source, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HashtagInsertActivity_ViewBinding(final HashtagInsertActivity target, View source) {
    this.target = target;

    View view;
    target.flowlayoutHashtag = Utils.findRequiredViewAsType(source, R.id.flowlayout_hashtag, "field 'flowlayoutHashtag'", FlowLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", WFToolbar.class);
    target.edtHashtag = Utils.findRequiredViewAsType(source, R.id.edt_hashtag, "field 'edtHashtag'", EditText.class);
    // btn_clear is both a field and a click target, so one lookup serves both, and the error
    // message names each use.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = view;
    view2131362070 = view;
    // The debouncing listener ignores a second click until the first has been handled, then passes
    // the view to target.onClick so its id selects the case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrHashtag = Utils.findRequiredViewAsType(source, R.id.scr_hashtag, "field 'scrHashtag'", ScrollView.class);
    // btn_add has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view2131363679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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

    view2131362070.setOnClickListener(null);
    view2131362070 = null;
    view2131363679.setOnClickListener(null);
    view2131363679 = null;
  }
}
