/*
 * Binds the album authentication screen's views to an AlbumAuthViewModel and an included progress
 * layout, and sends three clicks back to that view model. Each LiveData the view model exposes is
 * observed under its own local field id. A change to one sets one bit in mDirtyFlags and requests
 * a rebind, and executeBindings then reads only the values whose bits are set and writes them into
 * the matching views. setViewModel sets bit 0x40 and invalidateAll sets bit 0x80; every
 * per-property mask contains both, so either one refreshes every view at once. The included
 * progress binding keeps its own flags, and it is invalidated, checked and executed alongside this
 * one.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAlbumAuthBindingImpl extends FragmentAlbumAuthBinding implements com.ixretor.whosfanglobal.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 13 must match the slot count passed to mapBindings in the constructor. Slot 8
        // receives the included progress binding rather than a plain view, which is why the
        // constructor casts bindings[8] to LayoutProgressBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"layout_progress"},
            new int[] {8},
            new int[] {com.ixretor.whosfanglobal.R.layout.layout_progress});
        // Views that have an id but no binding expression get the fixed slots 9 to 12. They are
        // handed to the superclass and are never tagged or updated afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.scroll_view, 9);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnl_birth, 10);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnl_birth_line, 11);
        sViewsWithIds.put(com.ixretor.whosfanglobal.R.id.pnl_gender, 12);
    }
    /**
     * These listeners are built once in the constructor. The numbers 1, 2 and 3 they carry are the
     * source ids that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public FragmentAlbumAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local field ids this binding observes, matching cases 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.ixretor.whosfanglobal.databinding.LayoutProgressBinding) bindings[8]
            , (android.widget.ScrollView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the marker tags left from mapBindings gives the views no tag of their own. The
        // included progress view is registered as a child binding instead.
        this.btnAuthComplete.setTag(null);
        this.containerAlbumAuth.setTag(null);
        this.imgAlbum.setTag(null);
        setContainedBinding(this.progress);
        this.txtArtist.setTag(null);
        this.txtBirthday.setTag(null);
        this.txtEntertainer.setTag(null);
        this.txtGender.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.ixretor.whosfanglobal.generated.callback.OnClickListener(this, 1);
        mCallback32 = new com.ixretor.whosfanglobal.generated.callback.OnClickListener(this, 3);
        mCallback31 = new com.ixretor.whosfanglobal.generated.callback.OnClickListener(this, 2);
        // This runs last so the listeners already exist when the first pass attaches them. It
        // replaces the all-ones starting value of mDirtyFlags with just 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 0x80 is enough, because every mask in executeBindings includes
                // 0x80, so the next pass re-reads every LiveData and reattaches the click
                // listeners. The progress bit is not needed because the included binding is
                // invalidated directly below.
                mDirtyFlags = 0x80L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included progress layout also counts, since executeBindings runs
        // that binding through executeBindingsOn.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted, and it is applied as the view model. Any other id
        // leaves this binding untouched and returns false, so the caller knows the variable was
        // not applied.
        if (14 == variableId) {
            setViewModel((com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every per-property mask. A new view model therefore makes all five
            // LiveData be re-read and re-registered, which replaces the observers on the previous
            // model's LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included progress binding uses the same lifecycle owner as this one.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local field id used when the value was registered: 0 is the progress
        // binding, 1 gender text, 2 birth color, 3 gender color, 4 birth text and 5 album.
        // Returning true makes the caller schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.ixretor.whosfanglobal.databinding.LayoutProgressBinding) object, fieldId);
            case 1 :
                return onChangeViewModelGenderTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelBirthTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelGenderTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelBirthTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelAlbumLiveData((androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.ixretor.whosfanglobal.databinding.LayoutProgressBinding Progress, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false and causes no rebind. Bit 0x1
        // lies outside every mask in executeBindings, so it only keeps hasPendingBindings true
        // until the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGenderTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGenderTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirthTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBirthTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGenderTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGenderTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirthTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBirthTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same field-id-0 rule holds for each LiveData handler, and each sets only its own bit.
     * For example, a new album value sets 0x20, so only the 0xe0 blocks run.
     */
    private boolean onChangeViewModelAlbumLiveData(androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album> ViewModelAlbumLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views are being updated sets a fresh bit and is handled in a later pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String genderText = null;
        java.lang.String birthText = null;
        com.ixretor.whosfanglobal.data.api.data.content.Artist albumArtist = null;
        java.lang.String albumImage = null;
        java.lang.String albumTitle = null;
        java.lang.String artistName = null;
        java.lang.String artistEnt = null;
        int genderTextColor = 0;
        int birthTextColor = 0;
        java.lang.Integer genderTextColorValue = null;
        java.lang.Integer birthTextColorValue = null;
        androidx.lifecycle.MutableLiveData<com.ixretor.whosfanglobal.data.api.data.content.V3Album> ViewModelAlbumLiveData = null;
        com.ixretor.whosfanglobal.data.api.data.content.V3Album album = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBirthTextLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGenderTextLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGenderTextColor = null;
        com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBirthTextColor = null;

        // 0xfe is every bit except the progress bit, so all view-model reads are skipped when only
        // the included layout changed.
        if ((dirtyFlags & 0xfeL) != 0) {


            // Each mask joins one property bit with 0x40 and 0x80; for example, 0xc2 is 0x80 |
            // 0x40 | 0x02. If the gender color changes, only 0x08 is set, so only the 0xc8 blocks
            // read a value and only txtGender's color is rewritten.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.genderTextLiveData
                        ViewModelGenderTextLiveData = viewModel.getGenderTextLiveData();
                    }
                    // This call is made even when the LiveData is null, so that with no view model
                    // the observation under id 1 stops instead of an old observer lingering.
                    updateLiveDataRegistration(1, ViewModelGenderTextLiveData);


                    if (ViewModelGenderTextLiveData != null) {
                        // read ViewModel.genderTextLiveData.getValue()
                        genderText = ViewModelGenderTextLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.birthTextColor
                        ViewModelBirthTextColor = viewModel.getBirthTextColor();
                    }
                    updateLiveDataRegistration(2, ViewModelBirthTextColor);


                    if (ViewModelBirthTextColor != null) {
                        // read ViewModel.birthTextColor.getValue()
                        birthTextColorValue = ViewModelBirthTextColor.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.birthTextColor.getValue())
                    birthTextColor = androidx.databinding.ViewDataBinding.safeUnbox(birthTextColorValue);
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.genderTextColor
                        ViewModelGenderTextColor = viewModel.getGenderTextColor();
                    }
                    updateLiveDataRegistration(3, ViewModelGenderTextColor);


                    if (ViewModelGenderTextColor != null) {
                        // read ViewModel.genderTextColor.getValue()
                        genderTextColorValue = ViewModelGenderTextColor.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.genderTextColor.getValue())
                    genderTextColor = androidx.databinding.ViewDataBinding.safeUnbox(genderTextColorValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.birthTextLiveData
                        ViewModelBirthTextLiveData = viewModel.getBirthTextLiveData();
                    }
                    updateLiveDataRegistration(4, ViewModelBirthTextLiveData);


                    if (ViewModelBirthTextLiveData != null) {
                        // read ViewModel.birthTextLiveData.getValue()
                        birthText = ViewModelBirthTextLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.albumLiveData
                        ViewModelAlbumLiveData = viewModel.getAlbumLiveData();
                    }
                    updateLiveDataRegistration(5, ViewModelAlbumLiveData);


                    if (ViewModelAlbumLiveData != null) {
                        // read ViewModel.albumLiveData.getValue()
                        album = ViewModelAlbumLiveData.getValue();
                    }


                    // If the album or its artist is null, the string locals stay null, and those
                    // nulls are still written to the views below, clearing the old title, artist
                    // and entertainer text.
                    if (album != null) {
                        // read ViewModel.albumLiveData.getValue().image
                        albumImage = album.getImage();
                        // read ViewModel.albumLiveData.getValue().artist
                        albumArtist = album.getArtist();
                        // read ViewModel.albumLiveData.getValue().title
                        albumTitle = album.getTitle();
                    }
                    if (albumArtist != null) {
                        // read ViewModel.albumLiveData.getValue().artist.ent
                        artistEnt = albumArtist.getEnt();
                        // read ViewModel.albumLiveData.getValue().artist.artistName
                        artistName = albumArtist.getArtistName();
                    }
            }
        }
        // The listeners never change, so they are attached only on a full invalidation. A new view
        // model needs no new listeners because the click handler reads mViewModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btnAuthComplete.setOnClickListener(mCallback32);
            this.txtBirthday.setOnClickListener(mCallback30);
            this.txtGender.setOnClickListener(mCallback31);
        }
        // The image and the three texts share one mask because all four come from the same album
        // value.
        if ((dirtyFlags & 0xe0L) != 0) {

            com.ixretor.whosfanglobal.core.BindingAdapter.setAlbumImage(this.imgAlbum, albumImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtArtist, artistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEntertainer, artistEnt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, albumTitle);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtBirthday, birthText);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.txtBirthday.setTextColor(birthTextColor);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtGender, genderText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.txtGender.setTextColor(genderTextColor);
        }
        // The included progress binding is executed on every pass, after this binding's own views,
        // whatever bits were set.
        executeBindingsOn(progress);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.ixretor.whosfanglobal.presentation.hats.vm.AlbumAuthViewModel viewModel = mViewModel;
        // Source ids match the listeners built in the constructor: 1 is the birthday text, 2 the
        // gender text and 3 the complete button. With no view model set, a click does nothing.
        switch (sourceId) {
            case 1 :
                if (viewModel != null) {
                    viewModel.onBirthdayClick();
                }
                break;
            case 2 :
                if (viewModel != null) {
                    viewModel.onGenderClick();
                }
                break;
            case 3 :
                if (viewModel != null) {
                    viewModel.onClickComplete();
                }
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): viewModel.genderTextLiveData
        flag 2 (0x4L): viewModel.birthTextColor
        flag 3 (0x8L): viewModel.genderTextColor
        flag 4 (0x10L): viewModel.birthTextLiveData
        flag 5 (0x20L): viewModel.albumLiveData
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
