package com.ixretor.whosfanglobal.core.common.eventbus;

/**
 * Carries no data, so the instance's type is its only information.
 */
public class FollowChangeEvent {

    public FollowChangeEvent() {
    }

}
