/*
 * Checks sound playback through the recorded played list and Robolectric's MediaPlayer shadows.
 * One test starts each game activity and expects its intro resource as the first sound. The other
 * makes loading bye_1 throw, then expects one log under tag "meldaro" and that a later sound still
 * starts a player. It also expects playBad and playGood never to give the same sound twice in a
 * row over 30 calls each.
 */
package com.meldaro.kids.forms.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.games.Game1FindPair;
import com.meldaro.kids.forms.games.Game2RemoveExtra;
import com.meldaro.kids.forms.games.Game3Puzzle;
import com.meldaro.kids.forms.games.Game4Halves;
import com.meldaro.kids.forms.games.Game5DrawFigure;
import com.meldaro.kids.forms.games.Game6FindSimilar;
import com.meldaro.kids.forms.menu.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoundManagerTest extends AppTest {

    @Test
    public void everyGameStartsWithItsIntroPhrase() {
        // Map.of has no fixed iteration order, so games start in any order, and played is cleared
        // each round so only one game's sounds count.
        Map<Class<? extends Activity>, Integer> intros = Map.of(
                Game1FindPair.class, R.raw.intro_game_1_find_pair,
                Game2RemoveExtra.class, R.raw.intro_game_2_show_extra,
                Game3Puzzle.class, R.raw.intro_game_3_puzzle,
                Game4Halves.class, R.raw.intro_game_4_halves,
                Game5DrawFigure.class, R.raw.intro_game_5_draw,
                Game6FindSimilar.class, R.raw.intro_game_6_similar);
        for (Map.Entry<Class<? extends Activity>, Integer> game : intros.entrySet()) {
            played.clear();
            start(game.getKey());
            // The cast makes both sides primitive, so the long overload of assertEquals compares
            // values, and the game's simple name labels any failure.
            assertEquals(game.getKey().getSimpleName(), sound(game.getValue()), (long) played.get(0));
        }
    }

    @Test
    public void playSkipsFailingSourceAndPhrasesNeverRepeat() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created player's shadow is collected, so the test can check a player's state after
        // playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // An activity that is only built, not set up, serves as the context here.
        SoundManager sounds = SoundManager.getInstance(Robolectric.buildActivity(MainMenuActivity.class).get());
        // Setting the data source for bye_1 is made to throw IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("raw@" + sound(R.raw.bye_1)), new IOException());
        sounds.play(R.raw.bye_1);
        // The failure must be logged exactly once under the tag rather than thrown out of play.
        assertEquals(1, ShadowLog.getLogsForTag("meldaro").size());
        sounds.play(R.raw.bye_2);
        // After 50 ms of simulated time, the first player recorded must be started, so the earlier
        // failure does not block later sounds.
        idleFor(50);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        for (Runnable phrase : new Runnable[]{sounds::playBad, sounds::playGood}) {
            for (int i = 0; i < 30; i++) {
                // The first call is also compared with the sound played before it, bye_2 or the
                // last sound of the previous phrase.
                long before = lastSound();
                phrase.run();
                assertNotEquals(before, lastSound());
            }
        }
    }
}
