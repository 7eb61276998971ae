/*
 * Second half of a card flip, run on the image's message queue. It sets the card face, then turns
 * the image on the Y axis from edge-on back to 0 degrees over 150 ms, slowing down as it goes.
 */
package com.meldaro.kids.forms.animation;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.meldaro.kids.forms.games.Game1FindPair;

final class SwapViews implements Runnable {
    private final ImageView image;
    private final Game1FindPair.CardHolder cardHolder;
    private final boolean mIsFirstView;

    public SwapViews(boolean isFirstView, ImageView image, Game1FindPair.CardHolder cardHolder) {
        mIsFirstView = isFirstView;
        this.image = image;
        this.cardHolder = cardHolder;
    }

    @Override
    public void run() {
        // The pivot is the image centre measured at run time, so a 200x120 view turns around (100,
        // 60).
        final float centerX = image.getWidth() / 2.0f;
        final float centerY = image.getHeight() / 2.0f;
        RotateAnimation rotation;
        if (mIsFirstView) {
            image.setImageDrawable(cardHolder.backDrawable);
            rotation = new RotateAnimation(-90, 0, centerX, centerY);
        } else {
            image.setImageDrawable(cardHolder.drawable);
            rotation = new RotateAnimation(90, 0, centerX, centerY);
        }

        rotation.setDuration(150);
        // Fill-after keeps the image at 0 degrees once the rotation ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        image.startAnimation(rotation);
    }
}
