/*
 * Extends the base list-fragment binding with the follow-more button. The button is stored in the
 * fragment's btnMoreFollow field and in this binding, and its debounced clicks call
 * onFollowMoreClick.
 */
package com.ixretor.whosfanglobal.my.follow;

import android.view.View;

import androidx.annotation.UiThread;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFollowFragment_ViewBinding extends AbstractItemListFragment_ViewBinding {
  private View btnFollowMore;

  @UiThread
  public MyFollowFragment_ViewBinding(final MyFollowFragment target, View source) {
    // The parent binding runs first and binds the list fields shared by all item-list fragments.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_follow_more, "field 'btnMoreFollow' and method 'onFollowMoreClick'");
    target.btnMoreFollow = view;
    btnFollowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowMoreClick();
      }
    });
  }
}
