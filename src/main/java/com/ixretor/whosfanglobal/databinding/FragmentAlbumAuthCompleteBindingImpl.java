/*
 * Binds the album authentication completion screen to an AlbumAuthCompleteViewModel for its album
 * and date text, and to an AlbumAuthCompleteFragment for its close and add clicks. The view
 * model's album and date LiveData are observed under local field ids 0 and 1. A change sets bit
 * 0x1 or 0x2 in mDirtyFlags and requests a rebind, and executeBindings then writes only the
 * affected views. The fragment is never read while binding, only at click time, so setting it
 * updates no views. invalidateAll sets bit 0x10, which every mask contains, so it refreshes
 * everything and reattaches both listeners.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAlbumAuthCompleteBindingImpl extends FragmentAlbumAuthCompleteBinding implements com.ixretor.whosfanglobal.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The root LinearLayout has no superclass field of its own, so it is kept here, though only to
     * clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    static {
        // No layouts are included, so every slot of the binding array holds a plain view.
        sIncludes = null;

        // The background image and its frame have ids but no expressions. They take slots 8 and 9
        // and are not touched after construction.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.img_bg_album, 8);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnl_img_album, 9);
    }
    public FragmentAlbumAuthCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumAuthCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching the album and date cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.btnAuthComplete.setTag(null);
        this.btnClose.setTag(null);
        this.imgAlbumComplete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtArtist.setTag(null);
        this.txtDate.setTag(null);
        this.txtEntertainer.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.ixretor.whosfanglobal.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.ixretor.whosfanglobal.generated.callback.OnClickListener(this, 2);
        // This replaces the all-ones starting value of mDirtyFlags with 0x10. It must follow the
        // listener setup, since the first pass attaches those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 sets the fragment and id 14 the view model. Other ids return false and
        // change nothing.
        if (5 == variableId) {
            setFragment((com.ixretor.whosfanglobal.presentation.hats.view.fragment.AlbumAuthCompleteFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthCompleteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ixretor.whosfanglobal.presentation.hats.view.fragment.AlbumAuthCompleteFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 belongs to no mask in executeBindings, so this rebind writes no views. The
            // new fragment takes effect on the next click, because the handler reads mFragment at
            // that moment.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthCompleteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both 0x19 and 0x1a, so a new view model re-reads and re-registers both
            // the album and the date LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the album LiveData and id 1 the date LiveData, as registered in
        // executeBindings. Returning true makes the caller schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAlbumLiveData((androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album>) object, fieldId);
            case 1 :
                return onChangeViewModelDateLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAlbumLiveData(androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album> ViewModelAlbumLiveData, int fieldId) {
        // Only field id 0 sets the bit. Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDateLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a new bit, which is handled next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectImage = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistArtistName = null;
        com.ixretor.whosfanglobal.data.api.data.content.V3Album ViewModelAlbumLiveDataobject = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDateLiveData = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectTitle = null;
        androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album> ViewModelAlbumLiveData = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistEnt = null;
        com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthCompleteViewModel viewModel = mViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelDateLiveDataobject = null;
        com.ixretor.whosfanglobal.data.api.data.content.Artist ViewModelAlbumLiveDataobjectArtist = null;

        // 0x1b is 0x10 | 0x08 | 0x02 | 0x01, every bit except the fragment bit. For example, a new
        // date value sets 0x2, so 0x1b and 0x1a match but 0x19 does not, and only txtDate is
        // rewritten.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.albumLiveData
                        ViewModelAlbumLiveData = viewModel.getAlbumLiveData();
                    }
                    // Registering null when there is no view model stops observing whatever album
                    // LiveData was tracked under id 0.
                    updateLiveDataRegistration(0, ViewModelAlbumLiveData);


                    if (ViewModelAlbumLiveData != null) {
                        // read ViewModel.albumLiveData.getValue()
                        ViewModelAlbumLiveDataobject = ViewModelAlbumLiveData.getValue();
                    }


                    // If the album or its artist is null, their strings stay null, and those nulls
                    // are still written below, clearing the previous title, artist and entertainer
                    // text.
                    if (ViewModelAlbumLiveDataobject != null) {
                        // read ViewModel.albumLiveData.getValue().title
                        androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectTitle = ViewModelAlbumLiveDataobject.getTitle();
                        // read ViewModel.albumLiveData.getValue().image
                        androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectImage = ViewModelAlbumLiveDataobject.getImage();
                        // read ViewModel.albumLiveData.getValue().artist
                        ViewModelAlbumLiveDataobjectArtist = ViewModelAlbumLiveDataobject.getArtist();
                    }
                    if (ViewModelAlbumLiveDataobjectArtist != null) {
                        // read ViewModel.albumLiveData.getValue().artist.ent
                        androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistEnt = ViewModelAlbumLiveDataobjectArtist.getEnt();
                        // read ViewModel.albumLiveData.getValue().artist.artistName
                        androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistArtistName = ViewModelAlbumLiveDataobjectArtist.getArtistName();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.dateLiveData
                        ViewModelDateLiveData = viewModel.getDateLiveData();
                    }
                    updateLiveDataRegistration(1, ViewModelDateLiveData);


                    if (ViewModelDateLiveData != null) {
                        // read ViewModel.dateLiveData.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelDateLiveDataobject = ViewModelDateLiveData.getValue();
                    }
            }
        }
        // The listeners are fixed objects, attached only when the full-invalidate bit 0x10 is set.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnAuthComplete.setOnClickListener(mCallback22);
            this.btnClose.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.ixretor.whosfanglobal.core.BindingAdapter.setAlbumImage(this.imgAlbumComplete, androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtArtist, androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistArtistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEntertainer, androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectArtistEnt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, androidxDatabindingViewDataBindingSafeUnboxViewModelAlbumLiveDataobjectTitle);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, androidxDatabindingViewDataBindingSafeUnboxViewModelDateLiveDataobject);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.ixretor.whosfanglobal.presentation.hats.view.fragment.AlbumAuthCompleteFragment fragment = mFragment;
        // Id 1 is the close button and id 2 the complete button, matching the listeners built in
        // the constructor. With no fragment set, either click does nothing.
        switch (sourceId) {
            case 1 :
                if (fragment != null) {
                    fragment.onCloseClick();
                }
                break;
            case 2 :
                if (fragment != null) {
                    fragment.onAddClick();
                }
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.albumLiveData
        flag 1 (0x2L): viewModel.dateLiveData
        flag 2 (0x4L): fragment
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
