/*
 * Plays one round of the find-similar game. It builds a lookup from each form's top figure, its
 * cached pictures and its picture sounds back to the form. It then sorts the four pictures into
 * the odd one, which is a cached drawable, and the shown form's own pictures, which are not in the
 * lookup. It checks that the shown form is spoken after 3 s, and that a wrong tap speaks its own
 * form, shows the wrong-tap colour and loses its listener. Tapping every similar picture must end
 * the round, and 3.1 s later a different form is shown and spoken.
 */
package com.meldaro.kids.forms.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.ShapeWithSound;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game6FindSimilarTest extends AppTest {

    @Test
    public void tappingAllPicturesOfTheShownFormEndsTheRoundOthersShowRed() {
        Game6FindSimilar game = start(Game6FindSimilar.class);
        Map<Object, Forms> formOf = new HashMap<>();
        for (Forms form : Forms.values()) {
            // Adding the top figure's drawable lets figure.getDrawable() be mapped to the shown
            // form.
            formOf.put(form.figure1Drawable, form);
            for (int i = 0; i < 4; i++) {
                formOf.put(form.getDrawableAt(i, app.getResources()), form);
            }
            for (ShapeWithSound shape : form.getFigureImages()) {
                formOf.put(sound(shape.soundId), form);
            }
        }
        ImageView figure = game.findViewById(R.id.game_6_figure);
        ImageView[] images = new ImageView[4];
        ImageView[] smiles = new ImageView[4];
        List<Integer> similar = new ArrayList<>();
        int other = -1;
        for (int i = 0; i < 4; i++) {
            images[i] = game.findViewById(app.getResources().getIdentifier("game_6_image_" + (i + 1), "id", app.getPackageName()));
            smiles[i] = game.findViewById(app.getResources().getIdentifier("game_6_smile_" + (i + 1), "id", app.getPackageName()));
            // Pictures of other forms come from the form cache, the shown form's are parsed anew.
            if (formOf.containsKey(images[i].getDrawable())) {
                // If several pictures matched, only the last index is kept; the assertion below
                // just needs one.
                other = i;
            } else {
                similar.add(i);
            }
        }
        Forms shown = formOf.get(figure.getDrawable());
        // The shown form's name is heard once 3 s have passed after start.
        idleFor(3000);
        assertEquals(sound(shown.soundId), lastSound());
        assertTrue(other >= 0);
        Forms otherForm = formOf.get(images[other].getDrawable());
        assertNotEquals(shown, otherForm);
        images[other].performClick();
        assertEquals(otherForm, formOf.get(lastSound()));
        assertEquals(View.VISIBLE, smiles[other].getVisibility());
        // The colour helper is shared with Game2RemoveExtraTest, and the value is the same
        // wrong-tap colour used there.
        assertEquals(0xffe53935, Game2RemoveExtraTest.color(smiles[other]));
        assertFalse(images[other].hasOnClickListeners());
        for (int i : similar) {
            // A wrong tap leaves the similar pictures tappable.
            assertTrue(images[i].hasOnClickListeners());
            images[i].performClick();
            assertEquals(shown, formOf.get(lastSound()));
            assertEquals(0xff43a047, Game2RemoveExtraTest.color(smiles[i]));
        }
        for (ImageView image : images) {
            // Once the last similar picture is tapped, no picture accepts taps.
            assertFalse(image.hasOnClickListeners());
        }
        idleFor(3100);
        Forms next = formOf.get(figure.getDrawable());
        // The next round must show a different form from the one just finished.
        assertNotEquals(shown, next);
        assertEquals(sound(next.soundId), lastSound());
        // Smiles of the finished round are hidden again.
        assertEquals(View.INVISIBLE, smiles[similar.get(0)].getVisibility());
    }
}
