/*
 * Base for the game screens. onCreate gets the sound manager, plays the subclass intro, inflates
 * its layout, then calls initViews, onGameCreated and generateRound in that order, so views exist
 * before game setup and setup runs before the first round. Subclasses call roundFinished after
 * each solved round, and every third call goes to onThreeRoundsWin, whose dialog deals the next
 * round when it closes. Playback is stopped on pause and released on destroy.
 */
package com.meldaro.kids.forms.games;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.components.FormsTrackableActivity;
import com.meldaro.kids.forms.dialogs.RandomImageDialog;
import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.sound.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractGameActivity extends FormsTrackableActivity {

    private final List<Forms> allForms = new ArrayList<Forms>(Arrays.asList(Forms.values()));
    private SoundManager soundManager;

    /**
     * Position within the current set of three rounds, always between 1 and 3.
     */
    private int roundCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundManager = SoundManager.getInstance(this);
        // playSound goes through soundManager, so the manager must be assigned first; the intro
        // starts before the layout is inflated.
        playSound(getGameIntro());

        setContentView(getContentView());

        initViews();
        onGameCreated();

        generateRound();
    }

    protected abstract int getContentView();

    protected abstract void generateRound();

    protected abstract int getGameIntro();

    protected abstract void onGameCreated();

    protected void initViews() {
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Calls made while roundCounter is 1 or 2 step it to 2 or 3 and deal a new round. The call
     * made at 3 resets it to 1 and hands over to onThreeRoundsWin instead of dealing.
     */
    public void roundFinished() {
        if (roundCounter == 3) {
            roundCounter = 1;
            onThreeRoundsWin();
        } else {
            roundCounter++;
            generateRound();
        }
    }

    protected void onThreeRoundsWin() {
        showRandomImageDialog();
    }

    protected void showRandomImageDialog() {
        try {
            new RandomImageDialog(this)
                    .create(new Runnable() {
                        @Override
                        public void run() {
                            // Closing the dialog deals the next round.
                            generateRound();
                        }
                    })
                    .show();
        } catch (WindowManager.BadTokenException e) {
            // Showing a dialog throws this when the activity window is no longer valid; dealing
            // directly keeps the game going without the dialog.
            generateRound();
        }
    }

    /**
     * Shuffles a fresh copy, so allForms keeps its enum order between calls.
     */
    protected List<Forms> getRoundForms() {
        List<Forms> result = new ArrayList<Forms>(allForms);
        Collections.shuffle(result);
        return result;
    }

    public void playSound(int soundId) {
        soundManager.play(soundId);
    }

    public void playBad() {
        soundManager.playBad();
    }

    public void playGood() {
        soundManager.playGood();
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundManager.stop();
    }

    @Override
    protected void onDestroy() {
        // Releases playback before the superclass teardown runs.
        soundManager.release();
        super.onDestroy();
    }
}
