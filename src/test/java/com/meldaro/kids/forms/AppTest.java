/*
 * Shared base for the Robolectric tests. Before each test it takes the application, gives every
 * media player data source a fixed duration, records the start offset of each sound handed to a
 * player, and waits for the forms to load. Subclasses start activities with start(), advance the
 * main looper with idle() and idleFor(), and compare entries of played with sound(rawId) to check
 * what was heard.
 */
package com.meldaro.kids.forms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.meldaro.kids.forms.entities.Forms;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the tests: the app on a landscape screen, with the forms loaded and every sound that a
 * SoundManager plays recorded (by its offset in the resource apk, see sound()).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class AppTest {

    protected Application app;
    protected final List<Long> played = new ArrayList<>();

    @Before
    public void setUpApp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // Every source reports the same info: 200 ms long, ready 10 ms after prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 10));
        // A raw sound reaches the player as a file descriptor into the apk plus an offset; logging
        // the offset tells sounds apart, and the returned text becomes the data source key.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(offset);
            return "raw@" + offset;
        });
        // Tests read the forms' pictures, so they wait for loading; this loop has no time limit.
        while (!Forms.isInitialized()) {
            Thread.sleep(50);
        }
    }

    /** The key under which a raw sound shows in played. */
    protected long sound(int rawId) {
        try (AssetFileDescriptor fd = app.getResources().openRawResourceFd(rawId)) {
            return fd.getStartOffset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * -1 when nothing has played yet, which no start offset can equal.
     */
    protected long lastSound() {
        return played.isEmpty() ? -1 : played.get(played.size() - 1);
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then runs what those
     * posted, so the screen is settled.
     */
    protected <T extends Activity> T start(Class<T> activity) {
        T result = Robolectric.buildActivity(activity).setup().get();
        idle();
        return result;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks that the reward dialog shows with a magic sound, then closes it with a tap. */
    protected void closeReward() {
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // The last sound must be one of the three magic sounds.
        assertTrue(Arrays.asList(sound(R.raw.magic_sound_1), sound(R.raw.magic_sound_2), sound(R.raw.magic_sound_3)).contains(lastSound()));
        ((View) reward.findViewById(R.id.popup_image).getParent()).performClick();
        idle();
        assertFalse(reward.isShowing());
    }

    /**
     * Each call takes one started Intent off the queue; null when none is left.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
