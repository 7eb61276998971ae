/*
 * Plays short clips from raw resources through one MediaPlayer per instance. getInstance reads the
 * sound preference, which defaults to on, and returns either this class or the silent
 * FreeSoundManager. play resets the player, points it at the clip and prepares it asynchronously,
 * and the prepared listener starts playback. The phrase helpers pick a random clip from fixed
 * lists, and playGood and playBad never repeat the previous pick.
 */
package com.meldaro.kids.forms.sound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.utils.Config;
import com.meldaro.library.common.utils.Log;

import java.util.Random;

public class SoundManager {

    private static final String LOG_TAG = "Colors";

    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    private final Context context;

    SoundManager(final Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();

        // prepareAsync in play returns before the clip is ready, so playback starts here.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer player) {
                player.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Returning false reports the error as not handled; the next play resets the
                // player.
                return false;
            }
        });
    }

    public static SoundManager getInstance(Activity activity) {
        if (isUseSound(activity)) {
            return new SoundManager(activity);
        } else {
            return new FreeSoundManager(activity);
        }
    }

    private static boolean isUseSound(Activity activity) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
        String sound = activity.getString(R.string.key_sound);

        return p.getBoolean(sound, true);
    }

    public synchronized void play(final int soundId) {
        // A null player means release has already run.
        if (soundId == Config.INVALID_SOUND_ID || mediaPlayer == null) {
            return;
        }

        try {
            // Reset returns the player to the idle state so a new data source can be set while an
            // earlier clip is still prepared or playing.
            mediaPlayer.reset();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundId);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor may be closed once setDataSource has returned.
            afd.close();
            mediaPlayer.prepareAsync();
        } catch (final Exception er) {
            Log.e(er);
        }
    }

    public synchronized void stop() {
        mediaPlayer.stop();
    }

    public synchronized void release() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    private static final int[] byePhrases = {
            R.raw.bye_1,
            R.raw.bye_2,
            R.raw.bye_3,
            R.raw.bye_4
    };

    private static final int[] badPhrases = {
            R.raw.bad_be_attantive,
            R.raw.bad_no,
            R.raw.bad_think_again,
            R.raw.bad_try_again,
            R.raw.bad_wrong
    };

    private static final int[] goodPhrases = {
            R.raw.good_correct,
            R.raw.good_excellent,
            R.raw.good_keep_it_up,
            R.raw.good_molodec,
            R.raw.good_super,
            R.raw.good_thats_it,
            R.raw.good_wonderfull,
            R.raw.good_you_are_a_champion

    };

    public void playGoodBye() {
        final int idx = random.nextInt(byePhrases.length);
        play(byePhrases[idx]);
    }

    /**
     * lastGood and lastBad are static, so every instance avoids the clip last chosen by any
     * instance; -1 means nothing has been picked yet.
     */
    private static int lastGood = -1;

    public void playBad() {
        int idx = lastBad;
        // Redraw until the index differs from the last one: with lastBad at 2, a draw of 2 is
        // rejected and a draw of 4 plays badPhrases[4].
        while (idx == lastBad) {
            idx = random.nextInt(badPhrases.length);
        }

        play(badPhrases[idx]);
        lastBad = idx;
    }

    private static int lastBad = -1;

    public void playGood() {
        int idx = lastGood;
        while (idx == lastGood) {
            idx = random.nextInt(goodPhrases.length);
        }

        play(goodPhrases[idx]);
        lastGood = idx;
    }
}
