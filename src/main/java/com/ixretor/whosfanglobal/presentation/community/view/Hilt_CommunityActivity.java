/*
 * Base for CommunityActivity that wires Hilt injection. A listener added in the constructor calls
 * inject() as soon as a context is available, and inject casts the generated component to
 * CommunityActivity_GeneratedInjector. The component manager is created lazily and shared.
 * onCreate sets up savedStateHandleHolder and onDestroy calls into it.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import C5.a_2;
import C5.g;

import E5.b_2;
import E5.c_2;
import E5.e_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.presentation.base.BaseActivity;

public abstract class Hilt_CommunityActivity<T extends ViewDataBinding> extends BaseActivity<T> implements c_2 {
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private g savedStateHandleHolder;

  /**
   * Guards inject() so the activity is injected at most once, even if inject() is called again.
   */
  private boolean injected = false;

  Hilt_CommunityActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /** Returns the component manager for this activity. */
  public b_2 componentManager() {
    return componentManagerInternal();
  }

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the application is a b_2; otherwise it stays null and
    // onDestroy skips it.
    if (getApplication() instanceof b_2) {
      savedStateHandleHolder = componentManagerInternal().b();
      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  protected a_2 createComponentManager() {
    return new a_2(/* activity= */ this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass's default factory through B5.a_2 rather than replacing it.
    return B5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      CommunityActivity_GeneratedInjector injector = (CommunityActivity_GeneratedInjector) generatedComponent();
      injector.injectCommunityActivity((CommunityActivity) e_2.a(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  /**
   * Double-checked locking: the volatile read skips the lock once the manager is set, and the
   * second check inside the lock keeps two threads from each creating a manager.
   */
  public final a_2 componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
