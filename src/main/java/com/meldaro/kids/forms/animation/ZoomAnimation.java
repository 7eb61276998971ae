/*
 * Wraps one Animation loaded from a resource, plays it on a fixed view and runs a callback when it
 * ends. Subclasses swap the resource or adjust the loaded animation.
 */
package com.meldaro.kids.forms.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldaro.kids.forms.R;

public class ZoomAnimation {
    private final View view;
    private final Animation animation;

    public ZoomAnimation(Context context, View view) {
        this.view = view;
        // Both hooks run inside this constructor, before subclass fields are set, so overrides
        // must not rely on subclass instance state.
        animation = AnimationUtils.loadAnimation(context, getAnimationResource());
        customizeAnimation(animation);
    }

    public void play() {
        play(new Runnable() {
            @Override
            public void run() {
                // do nothing
            }
        });
    }

    public void play(final Runnable action) {
        // Each call replaces the listener on the shared Animation, so only the latest action runs;
        // a null action throws when the animation ends.
        animation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                action.run();
            }
        });
        view.startAnimation(animation);
    }

    protected void customizeAnimation(Animation animation) {
    }

    protected int getAnimationResource() {
        return R.anim.zoom;
    }
}
