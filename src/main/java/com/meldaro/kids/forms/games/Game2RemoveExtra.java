/*
 * Runs the pick-the-odd-shape game: each round fills four slots, three with shuffled pictures of
 * one form and one with a picture of a different form. Tapping an image shows its correct or
 * incorrect smile, plays its sound and removes its listener; correct taps count toward
 * getCorrectAnswersCount. Once enough are found, all taps are blocked and after three seconds
 * roundFinished hands over to the base class, which deals the next round or, every third round,
 * shows the reward dialog. The instruction sound plays at the start of each round rather than once
 * on creation.
 */
package com.meldaro.kids.forms.games;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.ShapeWithSound;
import com.meldaro.kids.forms.utils.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Game2RemoveExtra extends AbstractGameActivity {
    protected final List<ImageView> images = new ArrayList<ImageView>();
    protected final List<ImageView> smiles = new ArrayList<ImageView>();

    private Drawable smileCorrect, smileIncorrect;

    private Forms currentForm;

    protected static final int GAME_SIZE = 4;
    /**
     * Correct taps found in the current round; reset in roundFinished.
     */
    int correctCounter = 0;

    @Override
    protected void initViews() {
        images.add(findViewById(R.id.game_2_image_1));
        images.add(findViewById(R.id.game_2_image_2));
        images.add(findViewById(R.id.game_2_image_3));
        images.add(findViewById(R.id.game_2_image_4));

        smiles.add(findViewById(R.id.game_2_smile_1));
        smiles.add(findViewById(R.id.game_2_smile_2));
        smiles.add(findViewById(R.id.game_2_smile_3));
        smiles.add(findViewById(R.id.game_2_smile_4));

        for (View view : images) {
            setSoftwareLayerType(view);
        }
        for (View view : smiles) {
            setSoftwareLayerType(view);
        }

        // super.initViews is not called here, so the menu handler is registered again in this
        // method.
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.game_2_remove_extra;
    }

    @Override
    protected int getGameIntro() {
        // No intro at creation; generateRound plays the instructions each round instead.
        return Config.INVALID_SOUND_ID;
    }

    @Override
    protected void onGameCreated() {
        smileCorrect = getImageDrawableFromSVG(R.raw.game_correct);
        smileIncorrect = getImageDrawableFromSVG(R.raw.game_incorrect);
    }

    @Override
    protected void generateRound() {
        // Smiles are hidden and images emptied before new ones are set, so nothing from the last
        // round stays visible.
        hideSmiles();
        restoreAlpha();

        // now generate new round
        int correctPosition = r.nextInt(GAME_SIZE);
        final Forms wrongForm = Forms.values()[r.nextInt(Forms.values().length)];
        Forms correctForm;
        // Redraws until the correct form differs from wrongForm and from last round's correct
        // form, so the odd shape never repeats twice in a row; the loop only ends if Forms has a
        // value other than both.
        do {
            correctForm = Forms.values()[r.nextInt(Forms.values().length)];
        } while (correctForm == currentForm || correctForm == wrongForm);

        currentForm = correctForm;
        List<ShapeWithSound> figureImages = wrongForm.getFigureImages();
        // Shuffling picks which of wrongForm's pictures fill the slots; the list is read by slot
        // index j, so it needs an entry at each index up to 3 except the correct slot.
        Collections.shuffle(figureImages);

        for (int j = 0; j < GAME_SIZE; j++) {
            final ImageView smile = smiles.get(j);
            final ImageView image = images.get(j);
            if (j == correctPosition) {
                int correctImage = r.nextInt(4);
                // The same index feeds getDrawableAt and getSoundAt, so the picture and its sound
                // match.
                initCorrectImageAndSmile(correctForm.getDrawableAt(correctImage, getResources()), smile, image, correctForm.getSoundAt(correctImage));
            } else {
                final ShapeWithSound shapeWithSound = figureImages.get(j);
                initWrongImageAndSmile(smile, image, getImageDrawableFromSVG(shapeWithSound.imageId), shapeWithSound.soundId);
            }
        }
        playSound(R.raw.intro_game_2_show_extra);
    }

    protected void initWrongImageAndSmile(final ImageView smile,
                                          final ImageView image,
                                          Drawable imageDrawable,
                                          final int soundId) {
        smile.setImageDrawable(smileIncorrect);
        image.setImageDrawable(imageDrawable);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile.setVisibility(View.VISIBLE);
                v.startAnimation(getWrongAnimation());
                // Removing the listener stops a repeat tap from replaying the animation and sound.
                v.setOnClickListener(null);
                playSound(soundId);
            }
        });
    }

    protected void initCorrectImageAndSmile(Drawable imageDrawable, final ImageView smile,
                                            final ImageView image, final int soundId) {
        smile.setImageDrawable(smileCorrect);
        image.setImageDrawable(imageDrawable);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                correctCounter++;
                smile.setVisibility(View.VISIBLE);
                v.startAnimation(getCorrectAnimation());
                // Without this, a second tap on the same image would count again toward
                // correctCounter.
                v.setOnClickListener(null);
                playSound(soundId);
                if (correctCounter == getCorrectAnswersCount()) {
                    // All images lose their listeners, so no tap registers during the three-second
                    // wait before the next round.
                    clearListeners();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roundFinished();
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void roundFinished() {
        // Reset before super, because super.roundFinished may call generateRound straight away.
        correctCounter = 0;
        super.roundFinished();
    }

    private Animation getWrongAnimation() {
        Animation wrongAnimation = AnimationUtils.loadAnimation(this, R.anim.remove_extra_incorrect_zoom);
        wrongAnimation.setFillAfter(true);
        return wrongAnimation;
    }

    private Animation getCorrectAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.remove_extra_correct_zoom);
        animation.setFillAfter(true);
        return animation;
    }

    protected void clearListeners() {
        for (ImageView image : images) {
            image.setOnClickListener(null);
        }
    }

    protected void restoreAlpha() {
        for (ImageView image : images) {
            // Removes the fill-after zoom kept from the last tap; the image stays empty until
            // generateRound sets a new one.
            image.clearAnimation();
            image.setImageDrawable(null);
        }
    }

    protected void hideSmiles() {
        for (ImageView smile : smiles) {
            smile.setVisibility(View.INVISIBLE);
        }
    }

    protected int getCorrectAnswersCount() {
        // One correct image per round here, so the round ends on the first correct tap.
        return 1;
    }
}
