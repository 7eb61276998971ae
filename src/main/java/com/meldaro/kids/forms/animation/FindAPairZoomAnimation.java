/*
 * Zoom variant that loads find_a_pair_zoom and sets fill-after, so the view keeps the animation's
 * final transform when it ends instead of snapping back.
 */
package com.meldaro.kids.forms.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.meldaro.kids.forms.R;

public class FindAPairZoomAnimation extends ZoomAnimation {

    public FindAPairZoomAnimation(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void customizeAnimation(Animation animation) {
        animation.setFillAfter(true);
    }

    @Override
    protected int getAnimationResource() {
        return R.anim.find_a_pair_zoom;
    }
}
