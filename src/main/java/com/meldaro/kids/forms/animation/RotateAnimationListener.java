/*
 * Listener for the first half of a card flip. When that rotation ends, it posts a SwapViews run to
 * the card image, which changes the picture and plays the second half.
 */
package com.meldaro.kids.forms.animation;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.meldaro.kids.forms.games.Game1FindPair;

public final class RotateAnimationListener implements Animation.AnimationListener {
    private final Game1FindPair.CardHolder cardHolder;

    /**
     * Read when the animation ends, not at construction, and passed to SwapViews to choose which
     * face is shown next.
     */
    public boolean mCurrentView;
    public ImageView image;

    public RotateAnimationListener(boolean currentView, ImageView image, Game1FindPair.CardHolder cardHolder) {
        mCurrentView = currentView;
        this.image = image;
        this.cardHolder = cardHolder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        image.post(new SwapViews(mCurrentView, image, cardHolder));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignored
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
