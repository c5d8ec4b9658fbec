package com.tuya.ka.uispecs.circleprogress;

import unnamed.AnimationState;

/**
 * Invoked when an animation state changes.
 */
public interface AnimationStateChangedListener {
    /**
     * A single-method interface, so a lambda or method reference can implement it.
     */
    void onAnimationStateChanged(AnimationState animationState);
}
