/*
 * Connects FollowFragment's search field, buttons, indicators and add-star panel to views looked
 * up by resource id, and routes their clicks to its methods through debouncing listeners. The
 * constructor fills the fragment's fields, and unbind clears them and detaches every click
 * listener. Lookups use findRequiredView, so each id must exist in the layout passed in.
 */
package com.ixretor.whosfanglobal.star.follow;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowFragment_ViewBinding extends AbstractItemListFragment_ViewBinding {
  private FollowFragment target;

  private View viewBtnClose;

  private View viewBtnClear;

  private View viewBtnNext;

  private View viewBtnSearch;

  private View viewPnlAddStar;

  /**
   * Calls the base binding first, then binds this screen's views. DebouncingOnClickListener drops
   * rapid repeat taps.
   */
  @UiThread
  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClick'");
    target.btnClear = view;
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = view;
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.pnlIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'pnlIndicator'");
    target.indicator = Utils.findRequiredView(source, R.id.indicator_2, "field 'indicator'");
    view = Utils.findRequiredView(source, R.id.pnl_add_star, "field 'pnlAddStar' and method 'onAddStarClick'");
    target.pnlAddStar = view;
    viewPnlAddStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddStarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = view;
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The search button gets a click handler only; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    // A second unbind call fails here, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.btnClear = null;
    target.btnNext = null;
    target.pnlIndicator = null;
    target.indicator = null;
    target.pnlAddStar = null;
    target.btnClose = null;

    // Listeners are removed before the references are dropped, so later clicks cannot reach the
    // released fragment.
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewPnlAddStar.setOnClickListener(null);
    viewPnlAddStar = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;

    super.unbind();
  }
}
