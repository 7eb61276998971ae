/*
 * Drives the remove-the-extra game under Robolectric. setUp finds the four pictures and their
 * smile overlays, then fills formOf, which maps each form's cached picture drawables and each
 * picture sound back to its form. The map is matched by the drawable object itself, so extra()
 * finds the one picture the game took from that cache. The first test taps the three other
 * pictures and then the extra, and follows the timed end of the round. The second test plays three
 * rounds and expects the reward to block the next round until it is closed.
 */
package com.meldaro.kids.forms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.ShapeWithSound;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Game2RemoveExtraTest extends AppTest {
    /**
     * Slot i holds the view with id suffix i + 1, so both arrays line up with the game's numbered
     * layout ids.
     */
    private final ImageView[] images = new ImageView[4];
    private final ImageView[] smiles = new ImageView[4];
    /** The form of each cached picture and of each picture sound. */
    private final Map<Object, Forms> formOf = new HashMap<>();

    @Before
    public void setUp() {
        Game2RemoveExtra game = start(Game2RemoveExtra.class);
        for (int i = 0; i < 4; i++) {
            // Ids are looked up by name at run time; the names are numbered from 1, hence i + 1.
            images[i] = game.findViewById(app.getResources().getIdentifier("game_2_image_" + (i + 1), "id", app.getPackageName()));
            smiles[i] = game.findViewById(app.getResources().getIdentifier("game_2_smile_" + (i + 1), "id", app.getPackageName()));
        }
        for (Forms form : Forms.values()) {
            for (int i = 0; i < 4; i++) {
                // Keys are the drawable objects this returns, so a picture on screen matches only
                // when the game shows that same object.
                formOf.put(form.getDrawableAt(i, app.getResources()), form);
            }
            for (ShapeWithSound shape : form.getFigureImages()) {
                // Sound keys let lastSound() be turned back into the form whose picture was
                // spoken.
                formOf.put(sound(shape.soundId), form);
            }
        }
    }

    /** The colour in the middle of a smile (Game6FindSimilarTest uses it too). */
    static int color(ImageView smile) {
        // A 100×100 canvas sampled at its centre (50, 50) reads the smile's fill colour, provided
        // the picture covers the middle.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Throws ClassCastException if the smile's drawable is not a PictureDrawable.
        new Canvas(bitmap).drawPicture(((PictureDrawable) smile.getDrawable()).getPicture());
        return bitmap.getPixel(50, 50);
    }

    /** The one picture the game took from the form cache: the extra one. */
    private int extra() {
        int extra = -1;
        for (int i = 0; i < 4; i++) {
            if (formOf.containsKey(images[i].getDrawable())) {
                // Fails as soon as a second cached picture turns up, so exactly one picture may
                // match.
                assertEquals(-1, extra);
                extra = i;
            }
        }
        // Fails when no picture matched, so the returned index is always 0..3.
        assertTrue(extra >= 0);
        return extra;
    }

    @Test
    public void extraPictureShowsGreenSmileOthersRedAndRoundEndsThreeSecondsLater() {
        int extra = extra();
        Forms extraForm = formOf.get(images[extra].getDrawable());
        Set<Forms> others = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            if (i != extra) {
                images[i].performClick();
                // The spoken sound is mapped back to a form and collected, so the three taps can
                // be checked as one form.
                others.add(formOf.get(lastSound()));
                assertEquals(View.VISIBLE, smiles[i].getVisibility());
                // Each wrong tap must show the same fixed colour; the correct tap below expects a
                // different one.
                assertEquals(0xffe53935, color(smiles[i]));
                // A tapped picture loses its listener, so it cannot be tapped twice.
                assertFalse(images[i].hasOnClickListeners());
            }
        }
        // One entry for three taps means all non-extra pictures share a form, and the next line
        // requires it to differ from the extra's.
        assertEquals(1, others.size());
        assertFalse(others.contains(extraForm));
        assertEquals(View.INVISIBLE, smiles[extra].getVisibility());
        Drawable old = images[extra].getDrawable();
        images[extra].performClick();
        assertEquals(extraForm, formOf.get(lastSound()));
        assertEquals(View.VISIBLE, smiles[extra].getVisibility());
        assertEquals(0xff43a047, color(smiles[extra]));
        // At 2.9 s the round has not ended yet; the extra still shows the same drawable object.
        idleFor(2900);
        assertSame(old, images[extra].getDrawable());
        // At 3.1 s after the correct tap the new round has started, so the switch falls between
        // 2.9 s and 3.1 s.
        idleFor(200);
        assertEquals(sound(R.raw.intro_game_2_show_extra), lastSound());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.INVISIBLE, smiles[i].getVisibility());
            assertTrue(images[i].hasOnClickListeners());
        }
        // extra() runs again on the new round's pictures, and the extra must now be a different
        // drawable object.
        assertNotSame(old, images[extra()].getDrawable());
    }

    @Test
    public void everyThirdRoundShowsRewardWithMagicSoundAndClosingItStartsNextRound() {
        for (int round = 1; round <= 3; round++) {
            // No dialog before any of the three rounds, so the reward appears only after the
            // third.
            assertEquals(null, ShadowDialog.getLatestDialog());
            images[extra()].performClick();
            for (ImageView image : images) {
                // A correct tap removes every listener, which blocks further taps until the round
                // ends.
                assertFalse(image.hasOnClickListeners());
            }
            // 3.1 s passes the 3 s round end measured above.
            idleFor(3100);
        }
        // After the third round the pictures stay without listeners while the reward is shown.
        assertFalse(images[0].hasOnClickListeners());
        closeReward();
        // Closing the reward starts the next round, whose intro sound is the last one played.
        assertEquals(sound(R.raw.intro_game_2_show_extra), lastSound());
        assertTrue(images[extra()].hasOnClickListeners());
    }
}
