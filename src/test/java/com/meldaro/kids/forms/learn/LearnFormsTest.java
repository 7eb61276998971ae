/*
 * Exercises the forms learning pager. setUp opens it from the main menu's learn button and builds
 * the activity from the intent that button started. shown() recovers the current form by matching
 * the page's name text against each form's string. swipe() drags the pager left or right with raw
 * touch events. The tests cover speaking on open and after each swipe, wrapping at both ends, taps
 * on the name and on the pictures, and accelerometer shakes limited to one jump per second.
 */
package com.meldaro.kids.forms.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.larvalabs.svgandroid.SVGParser;
import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.entities.ShapeWithSound;
import com.meldaro.kids.forms.menu.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

public class LearnFormsTest extends AppTest {

    private LearnFormsActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        start(MainMenuActivity.class).findViewById(R.id.main_menu_learn).performClick();
        // Uses the started intent rather than a bare one, so the activity gets exactly the extras
        // the menu sent.
        activity = Robolectric.buildActivity(LearnFormsActivity.class, nextStarted()).setup().get();
        idle();
        pager = activity.findViewById(R.id.learn_view_pager);
    }

    /** The form whose name the shown page reads. */
    private Forms shown() {
        CharSequence name = ((TextView) activity.findViewById(R.id.form_text)).getText();
        for (Forms f : Forms.values()) {
            if (activity.getString(f.textId).contentEquals(name)) {
                return f;
            }
        }
        // The message carries the unmatched text, which shows what the page displayed.
        throw new AssertionError(name);
    }

    /** A finger swipe by dx pixels; dx < 0 moves to the next page. */
    private void swipe(int dx) {
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, so the finger goes down at x = 400 and moves and lifts at 400 +
            // dx. dx = −300 drags from 400 to 100.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? 400 : 400 + dx, 200, 0));
        }
        idle();
    }

    private static Bitmap render(Picture p) {
        // The bitmap is sized to the picture, so two renders of equal pictures give equal bitmaps
        // for sameAs.
        Bitmap b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(b).drawPicture(p);
        return b;
    }

    @Test
    public void learnFromMenuShowsAndSpeaksForms() {
        // Opening plays exactly one sound, the shown form's.
        assertEquals(List.of(sound(shown().soundId)), played);
        Forms first = shown();
        swipe(-300);
        assertNotEquals(first, shown());
        assertEquals(sound(shown().soundId), lastSound());
    }

    @Test
    public void swipesWrapAtBothEndsAndSpeakEachForm() {
        int start = pager.getCurrentItem();
        List<Forms> seen = new ArrayList<>();
        // Rightwards to page 1 and past it (wraps to the far end), then leftwards past the far end.
        for (int i = 0; i <= start + 1; i++) {
            seen.add(shown());
            int sounds = played.size();
            swipe(i < start ? 300 : -300);
            // Each swipe plays exactly one sound.
            assertEquals(sounds + 1, played.size());
            assertEquals(sound(shown().soundId), lastSound());
        }
        int n = Forms.values().length;
        for (int i = 0; i + n <= start; i++) {
            // Forms n pages apart must be equal, so the pages repeat with period
            // Forms.values().length.
            assertEquals(seen.get(i), seen.get(i + n));
        }
        // One right swipe followed by one left swipe returns to the same form.
        assertEquals(seen.get(start - 1), seen.get(start + 1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(seen.get(start - 2), shown());
    }

    @Test
    public void tapsSpeakTheFormAndPicturesTheirOwnSounds() {
        // Checks two pages; the swipe in the update moves to the next page after each pass.
        for (int k = 0; k < 2; k++, swipe(-300)) {
            Forms f = shown();
            for (int id : new int[]{R.id.form_text, R.id.form_1, R.id.form_2}) {
                // Cleared first, so the list then holds only what this one click played.
                played.clear();
                activity.findViewById(id).performClick();
                assertEquals(List.of(sound(f.soundId)), played);
            }
            for (int id : new int[]{R.id.form_image_1, R.id.form_image_2, R.id.form_image_3, R.id.form_image_4}) {
                ImageView v = activity.findViewById(id);
                Bitmap image = render(((PictureDrawable) v.getDrawable()).getPicture());
                // −2 stays when none of the form's pictures renders like this view.
                long expected = -2;
                for (ShapeWithSound s : f.getFigureImages()) {
                    // The on-screen drawable is matched by pixels against a fresh parse of each
                    // picture, which identifies the ShapeWithSound it shows.
                    if (render(SVGParser.getSVGFromResource(activity.getResources(), s.imageId, -1).createPictureDrawable().getPicture()).sameAs(image)) {
                        expected = sound(s.soundId);
                    }
                }
                v.performClick();
                assertEquals(expected, lastSound());
            }
        }
    }

    @Test
    public void shakeJumpsToAnotherFormOncePerSecond() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 20; i++) {
            // Each of the 20 passes starts on a new page, whose form must have just been spoken.
            swipe(-300);
            Forms before = shown();
            assertEquals(sound(before.soundId), lastSound());
            // A reading of 30 on the x axis jumps straight to another form and speaks it.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
            Forms after = shown();
            assertNotEquals(before, after);
            assertEquals(sound(after.soundId), lastSound());
            int sounds = played.size();
            idleFor(900);
            // A second reading 900 ms after the jump must change neither the page nor the sounds
            // played.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 0}).build());
            assertEquals(after, shown());
            assertEquals(sounds, played.size());
            // This completes one second since the jump, so the next pass's shake counts again.
            idleFor(100);
        }
    }
}
