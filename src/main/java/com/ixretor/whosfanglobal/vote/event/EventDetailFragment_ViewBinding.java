/*
 * Butter Knife binding for the event detail fragment, built on the item list binding. It looks up
 * the enter and comment buttons, stores them on the fragment and wires their clicks to fragment
 * methods. Each found view is also kept in a field of this binding. Both comment buttons call the
 * same handler.
 */
package com.ixretor.whosfanglobal.vote.event;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment_ViewBinding;

/**
 * Generated code from Butter Knife. Do not modify!
 */
@SuppressWarnings("ClickableViewAccessibility")
public class EventDetailFragment_ViewBinding extends AbstractItemListFragment_ViewBinding {
  private EventDetailFragment target;

  private View btnEnterView;

  private View btnCommentView;

  private View btnCommentFloatingView;

  @UiThread
  public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
    // The parent binding runs first, so the list views are bound before the event-specific
    // buttons.
    super(target, source);

    this.target = target;

    View view;
    // A missing btn_enter throws at bind time, and castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onEventEnterClick'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    btnEnterView = view;
    // The debouncing listener ignores a further click that comes in right after one is handled, so
    // a quick double tap calls onEventEnterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEventEnterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onCommentClick'");
    // btnComment is stored as a plain View without a cast, unlike the other two buttons.
    target.btnComment = view;
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
    // The floating button calls the same onCommentClick handler as btn_comment, so both lead to
    // one action.
    view = Utils.findRequiredView(source, R.id.btn_comment_floating, "field 'btnCommentFloating' and method 'onCommentClick'");
    target.btnCommentFloating = Utils.castView(view, R.id.btn_comment_floating, "field 'btnCommentFloating'", FloatingActionButton.class);
    btnCommentFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
  }
}
