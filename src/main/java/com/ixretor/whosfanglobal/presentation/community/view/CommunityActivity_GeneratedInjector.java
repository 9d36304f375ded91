/*
 * Entry point that a generated component uses to inject a CommunityActivity's dependencies.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

public interface CommunityActivity_GeneratedInjector {
  void injectCommunityActivity(CommunityActivity communityActivity);
}
