/*
 * Declares three components as plain classes: SingletonC for the application, ActivityC for an
 * activity, and FragmentC, which ActivityC's builder returns for every fragment. The fragment
 * builder ignores the fragment it receives, so every fragment gets a fresh component that holds no
 * state. ActivityC and FragmentC both give view models the default factory with an empty key set.
 * FragmentC implements each fragment's injector interface. Most of its inject methods do nothing,
 * and three assign a newly built service to a field of the fragment.
 */
package com.ixretor.whosfanglobal.global;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Hilt components, in the form Hilt generates them: no module provides anything, so each component
 * only hands out the next one and injects no members. View models come from the default factory.
 */
public final class WFApplication_HiltComponents {
  /**
   * The constructor is private, so the class only groups the nested components.
   */
  private WFApplication_HiltComponents() {}

  /** The application's component. */
  public static final class SingletonC implements GeneratedComponent,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set supplies no value for the disable flag, so Hilt falls back to its default
      // handling of Fragment.getContext.
      return Collections.emptySet();
    }
  }

  /** An activity's component. */
  public static final class ActivityC implements GeneratedComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint {
    /**
     * Hilt's FragmentComponentManager asks the activity's component for this builder when one of
     * the activity's fragments builds its own component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call makes a new anonymous builder, and the builder keeps no state.
      return new FragmentComponentBuilder() {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          // The fragment is dropped, and returning this keeps the builder chain going.
          return this;
        }

        @Override
        public FragmentComponent build() {
          // Each build makes a new FragmentC. It has no fields, so the components of any two
          // fragments behave the same.
          return new FragmentC();
        }
      };
    }

    /**
     * Hilt's activity view model factory lookup reads this entry point.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The empty key set marks no view model class as Hilt's. Requests therefore go to the
      // delegate factory, and the null component builder is never used to build one.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), null);
    }
  }

  /** A fragment's component: every fragment members injector of the app, none with members to inject. */
  public static final class FragmentC implements GeneratedComponent, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      com.ixretor.whosfanglobal.common.dialog.fragment.BaseInjector,
      com.ixretor.whosfanglobal.vote.VoteFragmentComponent,
      com.ixretor.whosfanglobal.vote.filter.FilterComponent,
      com.ixretor.whosfanglobal.common.dialog.fragment.QueueInjector,
      com.ixretor.whosfanglobal.webview.IxretorWebViewFragment_GeneratedInjector,
      com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment_GeneratedInjector,
      com.ixretor.whosfanglobal.webview.qrsync.QRSyncWebViewFragment_GeneratedInjector,
      com.ixretor.whosfanglobal.webview.promotion.HMAPromotionWebViewFragment_GeneratedInjector,
      com.ixretor.whosfanglobal.chat.view.UserProfileFragment_GeneratedInjector,
      com.ixretor.whosfanglobal.my.MyFragmentInjector,
      com.ixretor.whosfanglobal.my.userinfo.MyProfileComponent,
      com.ixretor.whosfanglobal.login.RecommenderInjector,
      com.ixretor.whosfanglobal.login.ServiceAgreeInjector,
      com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragmentComponent,
      injection.CreditUsageFragmentComponent,
      com.ixretor.whosfanglobal.my.follow.view.FollowFragmentComponent,
      com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertInjector,
      com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertListInjector,
      com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertDetailInjector,
      com.ixretor.whosfanglobal.my.album.MyAlbumInjector,
      di.MyStampComponent,
      com.ixretor.whosfanglobal.my.coupon.view.CouponFragmentComponent {
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // This is the same factory as ActivityC's, returned for view models scoped to a fragment.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), null);
    }

    // Inject methods with empty bodies assign nothing, so these fragments keep only what their own
    // code sets.
    @Override public void inject(com.ixretor.whosfanglobal.vote.IxretorVoteFragment fragment) {}
    @Override public void inject(com.ixretor.whosfanglobal.vote.filter.FilterBottomSheetDialog fragment) {}
    @Override public void injectBase(com.ixretor.whosfanglobal.common.dialog.fragment.BaseBottomSheetFragment fragment) {}
    @Override public void injectQueue(com.ixretor.whosfanglobal.common.dialog.fragment.QueueBottomSheetFragment fragment) {}
    @Override public void injectIxretorWebViewFragment(com.ixretor.whosfanglobal.webview.IxretorWebViewFragment fragment) {}
    @Override public void injectQRSyncWebViewFragment(com.ixretor.whosfanglobal.webview.qrsync.QRSyncWebViewFragment fragment) {}
    @Override public void injectStoreWebViewFragment(com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment fragment) {}
    @Override public void injectHMAPromotionWebViewFragment(com.ixretor.whosfanglobal.webview.promotion.HMAPromotionWebViewFragment fragment) {}
    @Override public void injectUserProfileFragment(com.ixretor.whosfanglobal.chat.view.UserProfileFragment fragment) {}
    @Override public void injectMyFragment(com.ixretor.whosfanglobal.my.MyFragment fragment) {}
    @Override public void inject(com.ixretor.whosfanglobal.my.userinfo.MyProfileFragment fragment) {}
    @Override public void injectRecommenderFragment(com.ixretor.whosfanglobal.login.RecommenderFragment fragment) {}
    @Override public void injectServiceAgreeFragment(com.ixretor.whosfanglobal.login.ServiceAgreeFragment fragment) {}
    @Override public void inject(com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment fragment) {}
    // Every injection builds a new CoinService, so no instance is shared between fragments or
    // between two injections.
    @Override public void inject(com.ixretor.whosfanglobal.my.credit.MyCreditUsageFragment fragment) { fragment.coinService = new com.ixretor.whosfanglobal.api.apiv4.coin.CoinService(); }
    @Override public void inject(com.ixretor.whosfanglobal.my.follow.view.MyFollowFragment fragment) {}
    @Override public void injectMyCertFragment(com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertFragment fragment) {}
    @Override public void injectMyCertListFragment(com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertListFragment fragment) {}
    @Override public void injectMyCertDetailFragment(com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertDetailFragment fragment) {}
    // The album fragment gets a new AuthService on each injection.
    @Override public void injectMyAlbumFragment(com.ixretor.whosfanglobal.my.album.MyAlbumFragment fragment) { fragment.authService = new com.ixretor.whosfanglobal.api.apiv4.auth.AuthService(); }
    // The stamp fragment's service field gets a new StampService on each injection.
    @Override public void inject(com.ixretor.whosfanglobal.my.stamp.MyStampFragment fragment) { fragment.service = new stampapi.StampService(); }
    @Override public void inject(com.ixretor.whosfanglobal.my.coupon.view.MyCouponFragment fragment) {}
  }
}
