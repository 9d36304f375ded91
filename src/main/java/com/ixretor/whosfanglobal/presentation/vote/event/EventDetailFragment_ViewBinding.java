/*
 * Binds three required views of an EventDetailFragment after the base binding has run. The enter
 * view is cast to Button, the floating comment view to FloatingActionButton, and the plain comment
 * view is kept as a View. Each view gets a debouncing click listener that calls the fragment:
 * enter calls onEventEnterClick, and both comment views call onCommentClick. The views are kept in
 * fields so unbind can detach their listeners. unbind works only once.
 */
package com.ixretor.whosfanglobal.presentation.vote.event;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment_ViewBinding;

public class EventDetailFragment_ViewBinding extends AbstractItemListFragment_ViewBinding {
    private EventDetailFragment target;
    /**
     * These references are needed by unbind to remove the listeners, because the target's fields
     * are nulled there.
     */
    private View viewEnter;
    private View viewComment;
    private View viewCommentFloating;

    @UiThread
    public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
        // The base binding runs first, so inherited fields are bound before these.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout, and the description text is
        // used in that failure's message.
        view = Utils.findRequiredView(source, R.id_2.btn_enter, "field 'btnEnter' and method 'onEventEnterClick'");
        target.btnEnter = Utils.castView(view, R.id_2.btn_enter, "field 'btnEnter'", Button.class);
        viewEnter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEventEnterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id_2.btn_comment, "field 'btnComment' and method 'onCommentClick'");
        target.btnComment = view;
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCommentClick();
            }
        });
        // The floating button shares onCommentClick with the inline comment view.
        view = Utils.findRequiredView(source, R.id_2.btn_comment_floating, "field 'btnCommentFloating' and method 'onCommentClick'");
        target.btnCommentFloating = Utils.castView(view, R.id_2.btn_comment_floating, "field 'btnCommentFloating'", FloatingActionButton.class);
        viewCommentFloating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCommentClick();
            }
        });
    }

    @Override
    public void unbind() {
        EventDetailFragment target = this.target;
        // A second call finds target already null and throws, so bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnEnter = null;
        target.btnComment = null;
        target.btnCommentFloating = null;

        // Removing the listeners drops the anonymous classes that still reference the fragment.
        viewEnter.setOnClickListener(null);
        viewEnter = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewCommentFloating.setOnClickListener(null);
        viewCommentFloating = null;

        // The base class is unbound last, after this class's own fields are cleared.
        super.unbind();
    }
}
