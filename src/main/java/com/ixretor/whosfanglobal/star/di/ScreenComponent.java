/*
 * A single object serves as every level of the graph that a screen's fragments and Hilt's view
 * model factory ask for. The fragment component builder returns this object, and the fragment
 * component is also this object. Every fragment entry point's inject method is empty. Hilt's
 * default view model factory gets an empty key set and the inner ViewModels component, so Hilt
 * handles no view model itself. The constructor keeps no state from its activity, and nothing here
 * belongs to one fragment, so one instance serves every fragment of the screen.
 */
package com.ixretor.whosfanglobal.star.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixretor.whosfanglobal.search.view.fragment.SearchBasicComponent;
import com.ixretor.whosfanglobal.search.view.fragment.SearchBasicFragment;
import com.ixretor.whosfanglobal.search.view.fragment.SearchResultStarComponent;
import com.ixretor.whosfanglobal.search.view.fragment.SearchResultStarFragment;
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment;
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragmentComponent;

import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Stands where Hilt's generated components would be (the build runs no Hilt compiler): the component of one
 * screen of this part, which builds the fragment component of its @AndroidEntryPoint fragments (they have no
 * injected fields, so injecting does nothing). Its view model key set is empty: the view models come from the
 * screens' default factory (ViewModelFactory), as Hilt hands every class it has no key for to that factory.
 */
public final class ScreenComponent implements GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
        SearchBasicComponent, SearchResultStarComponent, FollowFragmentComponent,
        com.ixretor.whosfanglobal.hats.view.fragment.ScanFragmentInjector,
        com.ixretor.whosfanglobal.hats.view.fragment.MyQRFragmentInjector,
        com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthFragmentInjector,
        com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthCompleteFragmentInjector {
    /**
     * Always the empty map. The same map supplies the key set handed to Hilt's factory and the map
     * that the view model component returns, so the two always agree.
     */
    private final Map<String, Provider<ViewModel>> viewModels;
    /**
     * Made once with the outer component, and every builder call below returns this same instance.
     */
    private final ViewModels viewModelComponent = new ViewModels();

    /**
     * The activity is not stored, because no binding here needs it.
     */
    public ScreenComponent(Activity activity) {
        viewModels = java.util.Collections.emptyMap();
    }

    /** The view model component: gives each view model of the map. */
    private final class ViewModels implements GeneratedComponent, ViewModelComponentBuilder, ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * The builder steps ignore the handle and the lifecycle and return this object. build
         * therefore returns one shared component rather than one per view model, which holds no
         * per-model state.
         */
        @Override public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) { return this; }
        @Override public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) { return this; }
        @Override public ViewModelComponent build() { return this; }
        /**
         * Returns the same empty map whose key set went to the factory.
         */
        @Override public Map<String, Provider<ViewModel>> getHiltViewModelMap() { return viewModels; }
    }

    /**
     * fragmentComponentBuilder, fragment and build all return this object. Every fragment of the
     * screen gets the same component, whichever fragment is passed.
     */
    @Override public FragmentComponentBuilder fragmentComponentBuilder() { return this; }
    @Override public FragmentComponentBuilder fragment(Fragment fragment) { return this; }
    @Override public FragmentComponent build() { return this; }

    /**
     * Each call makes a new factory-factory that pairs the empty key set with viewModelComponent.
     * Hilt's activity and fragment entry points ask for it when they build a default view model
     * factory.
     */
    @Override public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModels.keySet(), viewModelComponent);
    }

    /**
     * Each fragment's Hilt base class casts its component to that fragment's entry-point interface
     * before calling inject. That cast is why this class implements all of those interfaces, even
     * with empty bodies.
     */
    @Override public void inject(SearchBasicFragment fragment) { }
    @Override public void inject(SearchResultStarFragment fragment) { }
    @Override public void inject(FollowFragment fragment) { }
    @Override public void injectScanFragment(com.ixretor.whosfanglobal.hats.view.fragment.ScanFragment fragment) { }
    @Override public void injectMyQRFragment(com.ixretor.whosfanglobal.hats.view.fragment.MyQRFragment fragment) { }
    @Override public void injectAlbumAuthFragment(com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthFragment fragment) { }
    @Override public void injectAlbumAuthCompleteFragment(com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthCompleteFragment fragment) { }
}
