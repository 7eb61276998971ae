/*
 * Plays the find-pair game by clicking its twelve cards and watching its five butterflies, both
 * looked up by numbered id names. playRound taps the cards in order, so cards 2k and 2k+1 are
 * flipped together; matched couples get a vanishing animation and lose their click listener, the
 * rest turn back, and the pairs left are then found by comparing faces. The tests check a double
 * tap on one card, that a card left face up in a left game does not carry over, and that each
 * round shows one more butterfly until the fifth brings the reward.
 */
package com.meldaro.kids.forms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Game1FindPairTest extends AppTest {
    private Game1FindPair game;
    private final ImageView[] cards = new ImageView[12];
    private final ImageView[] butterflies = new ImageView[5];
    private Drawable back;

    @Before
    public void setUp() {
        game = start(Game1FindPair.class);
        for (int i = 0; i < 12; i++) {
            cards[i] = game.findViewById(app.getResources().getIdentifier("findpair_img_" + (i + 1), "id", app.getPackageName()));
        }
        for (int i = 0; i < 5; i++) {
            butterflies[i] = game.findViewById(app.getResources().getIdentifier("findpair_butter_" + (i + 1), "id", app.getPackageName()));
        }
        // Taken before any tap, when every card shows its back.
        back = cards[0].getDrawable();
    }

    /** Taps the cards two by two (pairs vanish, others turn back), then the pairs left; checks the names. */
    private void playRound() {
        // Where this round's sounds begin in played.
        int from = played.size();
        for (ImageView card : cards) {
            card.performClick();
        }
        // By 400 ms every tapped card shows its face; six distinct faces over twelve cards means
        // each face is on exactly two cards.
        idleFor(400);
        Drawable[] faces = new Drawable[12];
        for (int i = 0; i < 12; i++) {
            faces[i] = cards[i].getDrawable();
            assertNotSame(back, faces[i]);
        }
        assertEquals(6, new HashSet<>(Arrays.asList(faces)).size());
        idleFor(1000);
        for (int i = 0; i < 12; i++) {
            // i ^ 1 pairs card 0 with 1, 2 with 3 and so on, the couples the taps flipped
            // together.
            boolean pair = faces[i] == faces[i ^ 1];
            assertEquals(!pair, cards[i].hasOnClickListeners());
            assertEquals(pair, cards[i].getAnimation() instanceof AnimationSet);
            assertSame(pair ? faces[i] : back, cards[i].getDrawable());
        }
        for (int i = 0; i < 12; i++) {
            for (int j = i + 1; j < 12; j++) {
                // Cards that have lost their listener are already matched and are skipped, so each
                // pair left is tapped once.
                if (faces[i] == faces[j] && cards[i].hasOnClickListeners()) {
                    cards[i].performClick();
                    cards[j].performClick();
                }
            }
        }
        idleFor(1000);
        Set<Long> names = new HashSet<>(played.subList(from, played.size()));
        names.retainAll(Arrays.asList(sound(R.raw.sound_circle), sound(R.raw.sound_oval), sound(R.raw.sound_rectangle),
                sound(R.raw.sound_romb), sound(R.raw.sound_kvadrat), sound(R.raw.sound_star), sound(R.raw.sound_treyg)));
        // Six distinct shape names among the seven possible: one for each pair.
        assertEquals(6, names.size());
        // Lets the round end before the next one is played.
        idleFor(2000);
    }

    @Test
    public void twoTapsFlipTwoCardsPairsVanishAndSixPairsEndTheRound() {
        cards[0].performClick();
        idleFor(400);
        Animation flip = cards[0].getAnimation();
        cards[0].performClick();
        // The second tap must not restart the flip that is running.
        assertSame(flip, cards[0].getAnimation());
        idleFor(1000);
        assertNotSame(back, cards[0].getDrawable());
        assertTrue(cards[0].hasOnClickListeners());
        // A card left face up in a game that was left must not pair with the next game's cards.
        game.findViewById(R.id.menu_button).performClick();
        assertTrue(game.isFinishing());
        // A new game, started after the first was left.
        setUp();
        playRound();
        for (ImageView card : cards) {
            assertSame(back, card.getDrawable());
            assertTrue(card.hasOnClickListeners());
        }
    }

    @Test
    public void butterfliesComeRoundByRoundThenTheReward() {
        for (int round = 1; round <= 5; round++) {
            playRound();
            for (int i = 0; i < 5; i++) {
                assertEquals(i < round ? View.VISIBLE : View.INVISIBLE, butterflies[i].getVisibility());
            }
            assertEquals(round == 5, ShadowDialog.getLatestDialog() != null);
        }
        // After the fifth round the cards take no taps until the reward is closed; the round after
        // it shows play goes on.
        assertFalse(cards[0].hasOnClickListeners());
        closeReward();
        playRound();
    }
}
