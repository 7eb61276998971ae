/*
 * Base listener with no-op start and repeat callbacks, so a subclass only has to write
 * onAnimationEnd, which it must implement.
 */
package com.meldaro.kids.forms.animation;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    abstract public void onAnimationEnd(Animation animation);


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
