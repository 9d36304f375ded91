/*
 * Implements ActSearchBinding. It maps the act_search views into an index array, wires the
 * included pnl_input_search binding in as a child, and tracks pending work in the mDirtyFlags bit
 * set. A change reported by the child sets one bit, and invalidateAll sets another and cascades to
 * the child. executeBindings clears the bits and then runs the child's pending bindings. Every
 * read or write of mDirtyFlags happens under synchronized(this).
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActSearchBindingImpl extends ActSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three binding slots. Index 0 is the root LinearLayout, index 1 is the binding
        // of the pnl_input_search include found under view 0, and index 2 is the
        // pnl_content_search FrameLayout registered in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"pnl_input_search"},
            new int[] {1},
            new int[] {com.ixretor.whosfanglobal.R.layout.pnl_input_search});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnl_content_search, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.ixretor.whosfanglobal.databinding.PnlInputSearchBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        setContainedBinding(this.inputSearch);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag used while mapping. setRootTag then ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit used here for a full refresh. The child is invalidated too, and
                // requestRebind schedules executeBindings.
                mDirtyFlags = 0x4L;
        }
        inputSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (inputSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted, and it is routed to setSearchactivity. Any other id
        // returns false, so callers know it was not set.
        if (9 == variableId) {
            setSearchactivity((com.ixretor.whosfanglobal.presentation.search.view.activity.SearchActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchactivity(@Nullable com.ixretor.whosfanglobal.presentation.search.view.activity.SearchActivity Searchactivity) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mSearchactivity = Searchactivity;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        inputSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInputSearch((com.ixretor.whosfanglobal.databinding.PnlInputSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInputSearch(com.ixretor.whosfanglobal.databinding.PnlInputSearchBinding InputSearch, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 from the child sets bit 0x1 and returns true, so the base
                        // class requests a rebind. Other field ids are ignored.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the child runs. A change reported during
            // executeBindingsOn therefore sets a bit that stays pending for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(inputSearch);
    }
    /**
     * Starts as all ones, but the constructor body's invalidateAll call runs after field
     * initializers and replaces it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
