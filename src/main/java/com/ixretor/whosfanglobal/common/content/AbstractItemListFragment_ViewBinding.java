/*
 * Binds the list fragment's four views to its fields, looking each one up by id in the given root
 * view, and clears those fields again on unbind. Build the binding only after the layout is
 * inflated, and call unbind only once the fragment is done with its views.
 */
package com.ixretor.whosfanglobal.common.content;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AbstractItemListFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is why a second unbind throws.
   */
  private AbstractItemListFragment target;

  @UiThread
  public AbstractItemListFragment_ViewBinding(AbstractItemListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the layout lacks that id or holds a
    // view of another type there.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.recyclerView = null;
    target.progress = null;
    target.swipeLayout = null;
  }
}
