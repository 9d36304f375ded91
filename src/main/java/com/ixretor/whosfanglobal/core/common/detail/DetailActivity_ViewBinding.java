/*
 * Binds the detail screen's views into fields of a DetailActivity and wires its comment button.
 * The constructor takes a root view, which defaults to the activity's decor view, and looks up
 * each view by resource id. Each lookup here is required, so a missing view fails the constructor
 * instead of leaving a null field. unbind() reverses the work: it nulls every field it set and
 * detaches the click listener. A second unbind() throws.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), and that null is how a repeated unbind() is detected.
     */
    private DetailActivity target;

    /**
     * Kept here so unbind() can detach the listener after the activity's own btnComment field has
     * been nulled.
     */
    private View btnCommentView;

    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text only names the field in the failure message. It is raised when the view
        // is absent or is not the expected type.
        target.appbar = Utils.findRequiredViewAsType(source, 2131361973, "field 'appbar'", AppBarLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, 2131363536, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, 2131363535, "field 'toolbar'", WFToolbar.class);
        view = Utils.findRequiredView(source, 2131363199, "field 'pnlVideoToolbarTop'");
        target.pnlVideoToolbarTop = view;
        view = Utils.findRequiredView(source, 2131363198, "field 'pnlVideoParent'");
        target.pnlVideoParent = view;
        view = Utils.findRequiredView(source, 2131362604, "field 'frgPlayer'");
        target.frgPlayer = view;
        view = Utils.findRequiredView(source, 2131363168, "field 'pnlContentEtc'");
        target.pnlContentEtc = view;
        target.txtContent = Utils.findRequiredViewAsType(source, 2131363700, "field 'txtContent'", TextView.class);
        view = Utils.findRequiredView(source, 2131363180, "field 'pnlInputComment'");
        target.pnlInputComment = view;
        target.imgCommentProfile = Utils.findRequiredViewAsType(source, 2131362832, "field 'imgCommentProfile'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, 2131362461, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, 2131362070, "field 'btnClear'");
        target.btnClear = view;
        view = Utils.findRequiredView(source, 2131362060, "field 'btnAdd'");
        target.btnAdd = view;
        target.txtDebug = Utils.findRequiredViewAsType(source, 2131363631, "field 'txtDebug'", TextView.class);
        view = Utils.findRequiredView(source, 2131362984, "field 'progress'");
        target.progress = view;
        // The same view is both stored in a field and given the click handler, so the description
        // names both.
        view = Utils.findRequiredView(source, 2131362162, "field 'btnComment' and method 'onCommentBtnClick'");
        target.btnComment = view;
        btnCommentView = view;
        // The debouncing listener filters rapid repeated clicks, so onCommentBtnClick is not
        // called once for every tap of a burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailActivity target = this.target;
        // The target is read and cleared before any field is touched, so only the first call
        // reaches the clearing code.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appbar = null;
        target.toolbarLayout = null;
        target.toolbar = null;
        target.pnlVideoToolbarTop = null;
        target.pnlVideoParent = null;
        target.frgPlayer = null;
        target.pnlContentEtc = null;
        target.txtContent = null;
        target.pnlInputComment = null;
        target.imgCommentProfile = null;
        target.editText = null;
        target.btnClear = null;
        target.btnAdd = null;
        target.txtDebug = null;
        target.progress = null;
        target.btnComment = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        btnCommentView.setOnClickListener(null);
        btnCommentView = null;
    }
}
