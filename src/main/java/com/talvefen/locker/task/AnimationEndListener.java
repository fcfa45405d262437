/*
 * Do-nothing Animation.AnimationListener, so a subclass or anonymous class can override only the
 * callbacks it needs.
 */
package com.talvefen.locker.task;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
