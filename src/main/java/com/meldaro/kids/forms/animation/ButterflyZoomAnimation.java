/*
 * Zoom variant that plays the butterfly_animation resource instead of the default zoom and does
 * nothing further to the loaded animation.
 */
package com.meldaro.kids.forms.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.kids.forms.R;

public class ButterflyZoomAnimation extends ZoomAnimation {

    public ButterflyZoomAnimation(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getAnimationResource() {
        return R.anim.butterfly_animation;
    }
}
