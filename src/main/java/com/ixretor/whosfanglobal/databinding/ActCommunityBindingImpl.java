/*
 * Concrete binding for act_community: maps the inflated tree into an array, passes the views to
 * the parent constructor, and points the click listeners of five buttons at the bound
 * CommunityActivity. A bitmask in mDirtyFlags, guarded by synchronized(this), records what
 * changed: the variable setter, invalidateAll and change events from the included progress binding
 * set bits. requestRebind schedules executeBindings, which takes and clears the bits and then
 * applies the listeners. The included progress binding is invalidated, given the lifecycle owner
 * and executed together with this one.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.BR;

public class ActCommunityBindingImpl extends ActCommunityBinding {

    /**
     * Records one include: layout_progress inside the root at slot 0, its binding going to slot 6
     * of an 18-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progress"},
            new int[] {6},
            new int[] {com.ixretor.whosfanglobal.R.layout.layout_progress});
        // Maps ids to array slots 7 to 17 for views found by id; the buttons at slots 1 to 5 and
        // the root at 0 are located by binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.appbar, 7);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.collapsing_toolbar, 8);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnlStarInfo, 9);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.txtTitle, 10);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.img_favorite, 11);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.img_thumbnail, 12);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.txtCntFollowers, 13);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.txtCntPoints, 14);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.anim_toolbar, 15);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.tab_layout, 16);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.viewpager, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.ixretor.whosfanglobal.databinding.ActCommunityBindingImpl.OnClickListenerImpl mCommunityactivityOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActCommunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree and fills an array of 18 slots using the include and
        // id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActCommunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked: the progressBar binding, watched as local field 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[15]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.ixretor.whosfanglobal.databinding.LayoutProgressBinding) bindings[6]
            , (com.ixretor.whosfanglobal.core.common.widget.WFTabLayout) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[17]
            );
        // The tags served only to locate these views during mapping, so they are cleared.
        this.btnBack.setTag(null);
        this.btnFollow.setTag(null);
        this.btnQrcode.setTag(null);
        this.btnSearch.setTag(null);
        this.btnWrite.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child so its change events come back through
        // onFieldChange.
        setContainedBinding(this.progressBar);
        setRootTag(root);
        // Queues the first binding pass, which attaches the listeners even if no activity was set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full rebind; it lies inside the 0x6 mask, so the next pass
                // sets the listeners.
                mDirtyFlags = 0x4L;
        }
        progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any bit is set here or the included binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of communityactivity
        if (3 == variableId) {
            setCommunityactivity((com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity) variable);
        }
        else {
            // Unknown ids return false so the caller can tell the variable was not taken by this
            // binding.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommunityactivity(@Nullable com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity Communityactivity) {
        this.mCommunityactivity = Communityactivity;
        synchronized(this) {
            // Bit 0x2 marks the activity variable as changed.
            mDirtyFlags |= 0x2L;
        }
        // Reports variable id 3 as changed to anyone observing this binding.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the progress binding, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressBar((com.ixretor.whosfanglobal.databinding.LayoutProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressBar(com.ixretor.whosfanglobal.databinding.LayoutProgressBinding ProgressBar, int fieldId) {
        // Only a change to all of the included binding's fields marks it dirty; any other field id
        // is ignored and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding receives the same lifecycle owner so it observes under the same
        // lifecycle.
        progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means changes arriving during this pass
            // set new bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity communityactivity = mCommunityactivity;
        com.ixretor.whosfanglobal.databinding.ActCommunityBindingImpl.OnClickListenerImpl communityactivityOnClickAndroidViewViewOnClickListener = null;

        // 0x6 is 0x2 or 0x4: listeners are redone when the activity changed or all was
        // invalidated. For example, a setter call leaves 0x2, and 0x2 & 0x6 = 0x2 is non-zero; a
        // progress change alone leaves 0x1, and 0x1 & 0x6 = 0, so the buttons are left untouched.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null activity the listener stays null, which clears the buttons' click
                // listeners below.
                if (communityactivity != null) {
                    // read communityactivity::onClick
                    communityactivityOnClickAndroidViewViewOnClickListener = (mCommunityactivityOnClickAndroidViewViewOnClickListener == null) ? (mCommunityactivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCommunityactivityOnClickAndroidViewViewOnClickListener;
                    communityactivityOnClickAndroidViewViewOnClickListener = communityactivityOnClickAndroidViewViewOnClickListener.setValue(communityactivity);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All five buttons share one listener, so the activity's onClick must tell them apart
            // by the view it receives.
            this.btnBack.setOnClickListener(communityactivityOnClickAndroidViewViewOnClickListener);
            this.btnFollow.setOnClickListener(communityactivityOnClickAndroidViewViewOnClickListener);
            this.btnQrcode.setOnClickListener(communityactivityOnClickAndroidViewViewOnClickListener);
            this.btnSearch.setOnClickListener(communityactivityOnClickAndroidViewViewOnClickListener);
            this.btnWrite.setOnClickListener(communityactivityOnClickAndroidViewViewOnClickListener);
        }
        // Runs any pending bindings of the included progress layout.
        executeBindingsOn(progressBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity value;
        public OnClickListenerImpl setValue(com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller set a null listener instead of
            // one that would fail on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): progressBar
        flag 1 (0x2L): communityactivity
        flag 2 (0x4L): null
    flag mapping end*/
}
