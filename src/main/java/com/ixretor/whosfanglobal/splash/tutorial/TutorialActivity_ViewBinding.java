/*
 * Connects a TutorialActivity to its content view. The constructor assigns viewPager, indicator,
 * btnEnter and btnNext on the target. Both buttons get listeners that call target.onClick, which
 * tells them apart by id. unbind removes those two listeners and clears the references held here,
 * but leaves the target's own view fields set.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View btnEnterView;

  private View btnNextView;

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested type, so
    // act_tutorial must contain all four ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onClick'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    // Kept so that unbind can detach the listener without reading it back from the target.
    btnEnterView = view;
    // Enter and next share this path to onClick, and the debouncing listener ignores further
    // clicks until the main thread has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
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
    // A repeated unbind fails here instead of silently clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
