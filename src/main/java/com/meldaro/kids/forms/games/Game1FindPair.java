/*
 * Runs the find-the-pair memory game on a grid of twelve cards, dealt from seven shape holders of
 * which six, picked by shuffling, appear twice. Each card view gets its own CardClickListener,
 * which flips and matches cards and calls roundFinished after six pairs. roundCount, starting at
 * -1, drives a butterfly reward track: the first deal is plain, the next four each reveal a
 * butterfly before dealing, the fifth reveals the last one and shows the random image dialog, and
 * later deals zoom all five and show the dialog, which deals the cards when closed. The base
 * three-round dialog is replaced by a direct deal.
 */
package com.meldaro.kids.forms.games;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.animation.ButterflyZoomAnimation;
import com.meldaro.kids.forms.animation.ZoomAnimation;
import com.meldaro.kids.forms.dialogs.RandomImageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Game1FindPair extends AbstractGameActivity {
    private final List<ImageView> imageViews = new ArrayList<ImageView>(12);
    /**
     * Seven holders, but only six go into each deal, so one shape is left out per round.
     */
    private final List<CardHolder> allCards = new ArrayList<CardHolder>(7);
    private final List<ImageView> butterfliesViews = new ArrayList<ImageView>(5);

    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12;
    private ImageView butter1, butter2, butter3, butter4, butter5;

    private Drawable cardBack;
    private List<CardHolder> roundCards;

    /**
     * Number of deals made minus one, and -1 before the first deal; it picks the butterfly to
     * reveal and whether the dialog shows.
     */
    private int roundCount = -1;

    @Override
    protected void initViews() {
        super.initViews();
        img1 = findViewById(R.id.findpair_img_1);
        img2 = findViewById(R.id.findpair_img_2);
        img3 = findViewById(R.id.findpair_img_3);
        img4 = findViewById(R.id.findpair_img_4);
        img5 = findViewById(R.id.findpair_img_5);
        img6 = findViewById(R.id.findpair_img_6);
        img7 = findViewById(R.id.findpair_img_7);
        img8 = findViewById(R.id.findpair_img_8);
        img9 = findViewById(R.id.findpair_img_9);
        img10 = findViewById(R.id.findpair_img_10);
        img11 = findViewById(R.id.findpair_img_11);
        img12 = findViewById(R.id.findpair_img_12);
        butter1 = findViewById(R.id.findpair_butter_1);
        butter2 = findViewById(R.id.findpair_butter_2);
        butter3 = findViewById(R.id.findpair_butter_3);
        butter4 = findViewById(R.id.findpair_butter_4);
        butter5 = findViewById(R.id.findpair_butter_5);

        imageViews.addAll(Arrays.asList(img1, img2, img3,
                img4, img5, img6, img7, img8, img9, img10, img11, img12));

        butterfliesViews.addAll(Arrays.asList(butter1, butter2, butter3, butter4, butter5));

        for (View view: imageViews) {
            setSoftwareLayerType(view);
        }
        for (View view: butterfliesViews) {
            setSoftwareLayerType(view);
        }
    }

    @Override
    protected void onGameCreated() {
        // One back drawable is shared by every holder and drawn on each card at deal time.
        cardBack = getImageDrawableFromSVG(R.raw.card_back);
        allCards.addAll(Arrays.asList(
                new CardHolder(getImageDrawableFromSVG(R.raw.card_circle), cardBack, R.raw.sound_circle),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_oval), cardBack, R.raw.sound_oval),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_rectangle), cardBack, R.raw.sound_rectangle),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_rhombus), cardBack, R.raw.sound_romb),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_square), cardBack, R.raw.sound_kvadrat),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_star), cardBack, R.raw.sound_star),
                new CardHolder(getImageDrawableFromSVG(R.raw.card_triangle), cardBack, R.raw.sound_treyg)
        ));

        int[] butterflyIds = new int[] {R.raw.butterfly_1, R.raw.butterfly_2, R.raw.butterfly_3, R.raw.butterfly_4, R.raw.butterfly_5};
        // Butterflies start hidden; initButterfly reveals them one per round by index.
        for (int i = 0; i < butterfliesViews.size(); i++) {
            ImageView view = butterfliesViews.get(i);
            view.setImageDrawable(getImageDrawableFromSVG(butterflyIds[i]));
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void playGood() {
        // Mutes the success sound once roundCount reaches 4. For example, when the fifth deal is
        // finished roundCount is already 4, so no sound plays, and the following deal is the first
        // to show the dialog.
        if (roundCount < butterfliesViews.size() - 1) {
            super.playGood();
        }
    }

    @Override
    protected void onThreeRoundsWin() {
        // skip common dialog for random images
        generateRound();
    }

    protected void generateRound() {
        // Clears the shared pair counter and waiting card before dealing.
        CardClickListener.reset();
        roundCards = new ArrayList<CardHolder>();

        // Shuffling allCards picks which six shapes appear, and adding the same sublist twice puts
        // each chosen holder in the list two times, giving the twelve cards the grid needs.
        Collections.shuffle(allCards);
        roundCards.addAll(allCards.subList(0, 6));
        roundCards.addAll(allCards.subList(0, 6));
        // Shuffled again so the two copies of a shape land at random positions.
        Collections.shuffle(roundCards);

        // rounds with butterflies
        if (roundCount >= 0 && roundCount < butterfliesViews.size() - 1) {
            // The deal waits for the butterfly animation; initButterfly calls startRound when it
            // ends.
            initButterfly(roundCards);
        } else

        // all butterflies, show them, get random image dialog
        if (roundCount >= butterfliesViews.size() - 1) {
            // Only this exact round reveals the last butterfly. Later rounds just zoom all of
            // them. The zoom below replaces its reveal animation before that starts, so the
            // reveal never deals: only the dialog does.
            if (roundCount == butterfliesViews.size() - 1) {
                initButterfly(roundCards);
            }
            // Each butterfly zooms with an empty completion action; the cards are dealt by the
            // dialog below.
            for (final ImageView butterfly : butterfliesViews) {
                new ZoomAnimation(this, butterfly).play(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            showRandomImageDialog();
        } else

        // usual round
        {
            startRound(roundCards);
        }
        // Incremented after the branch, so initButterfly reads the index of the round being dealt.
        roundCount++;
    }

    private void initButterfly(final List<CardHolder> roundCards) {
        // Reached with roundCount 0 to 4, which index the five butterflies in order.
        final ImageView butterfly = butterfliesViews.get(roundCount);
        butterfly.setVisibility(View.VISIBLE);
        butterfly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZoomAnimation(Game1FindPair.this, butterfly).play();
            }
        });
        new ButterflyZoomAnimation(this, butterfly).play(new Runnable() {
            @Override
            public void run() {
                startRound(roundCards);
            }
        });
    }

    /**
     * Each view consumes one holder from the front of roundCards, so the list must hold at least
     * as many holders as there are views (12).
     */
    private void startRound(List<CardHolder> roundCards) {
        for (ImageView imageView : imageViews) {
            // Drops the fill-after rotation left by the last deal before the back is shown again.
            imageView.clearAnimation();
            imageView.setImageDrawable(cardBack);
            // Each view gets a fresh listener for the holder removed from the front, so the list
            // is empty after the deal.
            imageView.setOnClickListener(new CardClickListener(this, imageView, roundCards.remove(0)));
        }
    }

    @Override
    protected void showRandomImageDialog() {
        // Deals the already built roundCards when the dialog closes, instead of calling
        // generateRound, which would advance roundCount again. Any exception while showing deals
        // at once.
        try {
            new RandomImageDialog(this)
                    .create(new Runnable() {
                        @Override
                        public void run() {
                            startRound(roundCards);
                        }
                    })
                    .show();
        } catch (Exception e) {
            startRound(roundCards);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.game_1_findpair;
    }

    @Override
    protected int getGameIntro() {
        return R.raw.intro_game_1_find_pair;
    }

    /**
     * One shape's face, the shared back, and the sound played when its pair is matched.
     */
    public static class CardHolder {
        public Drawable drawable;
        public Drawable backDrawable;
        public int soundId;

        public CardHolder(Drawable drawable, Drawable backDrawable, int soundId) {
            this.drawable = drawable;
            this.backDrawable = backDrawable;
            this.soundId = soundId;
        }
    }
}
