/*
 * Lets an injecting component fill MyFollowFragment's dependencies; Hilt_MyFollowFragment calls it
 * once during attach.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.view;

public interface MyFollowFragment_GeneratedInjector {
  void injectMyFollowFragment(MyFollowFragment myFollowFragment);
}
