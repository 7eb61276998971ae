/*
 * Flips a find-the-pair card and matches it against the previously flipped card. Each click
 * rotates the image, and 600 ms later (twice the 300 ms animation) compares it with the static
 * lastClicked. Equal drawables hide both cards, different ones rotate both back, and with no card
 * waiting this one becomes lastClicked. The static counter and lastClicked are shared by every
 * listener, so reset must run before each deal; after six matched pairs the game is told the round
 * is over.
 */
package com.meldaro.kids.forms.games;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.meldaro.kids.forms.animation.FindAPairZoomAnimation;
import com.meldaro.kids.forms.animation.RotateAnimation;
import com.meldaro.kids.forms.animation.RotateAnimationListener;

class CardClickListener implements View.OnClickListener {
    private static final int ANIMATION_DURATION = 300;

    private final ImageView image;
    private final AbstractGameActivity game;
    private final Game1FindPair.CardHolder cardHolder;

    /**
     * Pairs matched in the current deal; six pairs cover all twelve cards.
     */
    private static volatile int counter;
    private boolean isShowing = false;
    private static volatile CardClickListener lastClicked;

    public CardClickListener(AbstractGameActivity game, ImageView image, Game1FindPair.CardHolder cardHolder) {
        this.game = game;
        this.image = image;
        this.cardHolder = cardHolder;
    }

    public static void reset() {
        counter = 0;
        lastClicked = null;
    }

    @Override
    public void onClick(View v) {
        // Blocks a second tap on a face-up card, which would otherwise find itself as lastClicked
        // and count as its own pair.
        if (isShowing) {
            return;
        }
        applyRotation(0, -90, image, isShowing, true);    // rotate the view
        isShowing = true;
    }

    private void rotateBack() {
        // Passes the current isShowing, still true here, to the animation listener, then clears it
        // so the card can be tapped again.
        applyRotation(0, 90, image, isShowing, false);    // rotate the view
        isShowing = false;
    }

    private void applyRotation(float start, float end, ImageView imageView, boolean isShowing, boolean resetLast) {
        // center point
        final float centerX = imageView.getWidth() / 2.0f;
        final float centerY = imageView.getHeight() / 2.0f;

        // rotate animation
        final RotateAnimation rotation = new RotateAnimation(start, end, centerX, centerY);
        rotation.setDuration(ANIMATION_DURATION);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        rotation.setAnimationListener(new RotateAnimationListener(isShowing, imageView, cardHolder));

        // transformation
        imageView.startAnimation(rotation);

        if (resetLast) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastClicked != null) {
                        // The two cards of a pair share one CardHolder, because the deal adds the
                        // same six holders twice, so their drawables compare equal.
                        if (lastClicked.cardHolder.drawable.equals(cardHolder.drawable)) {
                            hidePair();
                        } else {
                            rotateBackPair();
                        }
                        // Cleared after either outcome, so the next flip starts a new pair.
                        lastClicked = null;
                    } else {
                        lastClicked = CardClickListener.this;
                    }
                }
            }, 600);
        }
    }

    private void rotateBackPair() {
        rotateBack();
        lastClicked.rotateBack();
    }

    private void hidePair() {
        ++counter;
        // Removing both listeners keeps matched cards from being flipped again.
        image.setOnClickListener(null);
        lastClicked.image.setOnClickListener(null);
        animate(image);
        animate(lastClicked.image);
        game.playSound(cardHolder.soundId);
        checkRoundEnd();
    }

    private void checkRoundEnd() {
        if (counter == 6) {
            // The one-second delay lets the zoom and pair sound play before roundFinished deals
            // the next cards.
            image.postDelayed(new Runnable() {
                @Override
                public void run() {
                    game.playGood();
                    game.roundFinished();
                }
            }, 1000);
        }
    }

    private void animate(ImageView image) {
        new FindAPairZoomAnimation(game, image).play();
    }
}
