/*
 * Lists six states. CircleProgressView sets only IDLE, SPINNING and ANIMATING.
 */
package com.pridabex.keyboard.cricleprogress;

/** What a CircleProgressView is doing. */
public enum AnimationState {
    IDLE, SPINNING, END_SPINNING, END_SPINNING_START_ANIMATING, ANIMATING, START_ANIMATING_AFTER_SPINNING
}
