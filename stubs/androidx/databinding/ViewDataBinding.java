// Stands in for androidx.databinding.ViewDataBinding (data binding runtime; not served by the registry):
// keeps the root view and the lifecycle owner, and runs the generated executeBindings after a change.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        requestRebind();
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** Runs executeBindings on the next pass of the main looper. */
    protected void requestRebind() {
        // Posts whatever the owner's state; the library skips the rebind until the owner is
        // STARTED.
        if (mPendingRebind) return;
        mPendingRebind = true;
        mRoot.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        mPendingRebind = false;
        // Runs even when hasPendingBindings is false, unlike the library.
        executeBindings();
    }
}
