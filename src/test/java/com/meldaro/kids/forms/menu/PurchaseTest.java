/*
 * Covers how the games screen, the buy dialog, the trial period and the rate dialog decide between
 * locked and unlocked content. LOCKED lists the four paid game tiles, then their lock icons.
 * lockedOpenBuyDialog taps each entry and reports whether every tap only opened the buy dialog.
 * setTrialStart writes the trial start as a formatted timestamp a given number of milliseconds in
 * the past. Tests change state through shared preferences, the package-manager shadow and the
 * static FormsApplication flags. They then start activities and inspect dialogs, lock icons and
 * started intents.
 */
package com.meldaro.kids.forms.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.FormsApplication;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.games.Game1FindPair;
import com.meldaro.kids.forms.games.Game2RemoveExtra;
import com.meldaro.kids.forms.games.Game3Puzzle;
import com.meldaro.kids.forms.games.Game4Halves;
import com.meldaro.kids.forms.games.Game5DrawFigure;
import com.meldaro.kids.forms.games.Game6FindSimilar;
import com.meldaro.library.common.trial.Trial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PurchaseTest extends AppTest {

    /**
     * Order matters: the first four entries are paired by index with the game classes in the
     * unlock check.
     */
    private static final int[] LOCKED = {R.id.game_selection_2, R.id.game_selection_3, R.id.game_selection_5,
            R.id.game_selection_6, R.id.game_selection_2_lock, R.id.game_selection_3_lock,
            R.id.game_selection_5_lock, R.id.game_selection_6_lock};

    /** Taps each locked item; true when every one opened the buy dialog and none started a game. */
    private boolean lockedOpenBuyDialog(GameSelectionActivity games) {
        for (int id : LOCKED) {
            games.findViewById(id).performClick();
            Dialog buy = ShadowDialog.getLatestDialog();
            // nextStarted() is read on every tap, so any started intent, or any missing or closed
            // dialog, ends the check with false.
            if (nextStarted() != null || buy == null || !buy.isShowing()) {
                return false;
            }
            // Dismissed so the next tap's dialog is judged on its own.
            buy.dismiss();
        }
        return true;
    }

    private void setTrialStart(long msAgo) {
        // Written in yyyy-MM-dd HH:mm:ss with Locale.US. Example: msAgo = 890000 stores a time 14
        // min 50 s before now.
        prefs().edit().putString(app.getString(R.string.key_is_trial_active), new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - msAgo))).commit();
    }

    @Test
    public void gameSelectionStartsFreeGamesAndOffersTheRest() {
        GameSelectionActivity games = start(GameSelectionActivity.class);
        // Opening the games screen plays the let's-play intro.
        assertEquals(sound(R.raw.intro_lets_play), lastSound());
        games.findViewById(R.id.game_selection_1).performClick();
        assertEquals(Game1FindPair.class.getName(), nextStarted().getComponent().getClassName());
        // Games 1 and 4 start directly; the others are locked.
        games.findViewById(R.id.game_selection_4).performClick();
        assertEquals(Game4Halves.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lockedOpenBuyDialog(games));
        games.findViewById(R.id.game_selection_back).performClick();
        assertTrue(games.isFinishing());

        // The preference flag alone unlocks the paid games on the next start.
        prefs().edit().putBoolean(app.getString(R.string.key_full_version), true).commit();
        games = start(GameSelectionActivity.class);
        assertEquals(View.INVISIBLE, games.findViewById(R.id.game_selection_2_lock).getVisibility());
        Class<?>[] full = {Game2RemoveExtra.class, Game3Puzzle.class, Game5DrawFigure.class, Game6FindSimilar.class};
        for (int i = 0; i < full.length; i++) {
            // LOCKED[i] for i = 0..3 is the tile of full[i], so each tile now starts its own game.
            games.findViewById(LOCKED[i]).performClick();
            assertEquals(full[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void buyDialogOpensStoreOrWebLinkWithoutStoreApp() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        menu.findViewById(R.id.main_menu_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_buy_full_cancel).performClick();
        assertFalse(buy.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(nextStarted());

        menu.findViewById(R.id.main_menu_buy).performClick();
        buy.findViewById(R.id.dialog_buy_full_open).performClick();
        assertFalse(buy.isShowing());
        // With no activity check, the market link is started as-is.
        assertEquals("market://details?id=com.meldaro.kids.forms.key", nextStarted().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.meldaro.kids.forms.key";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Once only the web link resolves and unresolvable intents are rejected, the open button
        // falls back to the web address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.main_menu_buy).performClick();
        buy.findViewById(R.id.dialog_buy_full_open).performClick();
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void trialUnlocksForFifteenMinutesThenOverDialogShowsOnceAndLocks() {
        GameSelectionActivity games = start(GameSelectionActivity.class);
        games.findViewById(R.id.game_selection_2).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.dialog_buy_full_start_trial).performClick();
        assertFalse(buy.isShowing());
        // Starting the trial hides the lock at once, and the tile then starts the game.
        assertEquals(View.INVISIBLE, games.findViewById(R.id.game_selection_2_lock).getVisibility());
        games.findViewById(R.id.game_selection_2).performClick();
        assertEquals(Game2RemoveExtra.class.getName(), nextStarted().getComponent().getClassName());
        // During the trial the main menu also hides the buy panel.
        assertEquals(View.GONE, start(MainMenuActivity.class).findViewById(R.id.main_menu_buy_root).getVisibility());

        // 14 min 50 s into a 15-minute trial, the tiles are still unlocked.
        setTrialStart(15 * 60_000 - 10_000);
        assertFalse(lockedOpenBuyDialog(start(GameSelectionActivity.class)));

        // 15 min 10 s in, the trial is over. Starting the screen shows the trial-over text once
        // and the locks return.
        setTrialStart(15 * 60_000 + 10_000);
        games = start(GameSelectionActivity.class);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertEquals(app.getString(R.string.dialogs_buy_full_trial_over),
                ((TextView) over.findViewById(R.id.dialog_buy_full_text)).getText().toString());
        assertEquals(View.VISIBLE, games.findViewById(R.id.game_selection_2_lock).getVisibility());
        over.dismiss();
        assertTrue(lockedOpenBuyDialog(games));
        Dialog last = ShadowDialog.getLatestDialog();
        // After the trial, the buy dialog hides the start-trial button, so a trial cannot be
        // started twice.
        assertEquals(View.GONE, last.findViewById(R.id.dialog_buy_full_start_trial).getVisibility());

        assertEquals(View.VISIBLE, start(MainMenuActivity.class).findViewById(R.id.main_menu_buy_root).getVisibility());
        // The main menu opens no new dialog after the trial ends.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unparsableTrialDateCountsAsFinished() {
        // A start value that cannot be parsed locks the games as if the trial had ended.
        prefs().edit().putString(app.getString(R.string.key_is_trial_active), "yesterday").commit();
        assertTrue(lockedOpenBuyDialog(start(GameSelectionActivity.class)));
    }

    @Test
    public void rateDialogOpensStoreAndCancelCloses() {
        // A stored count of 5 makes the next start the sixth launch, which shows the rate dialog.
        prefs().edit().putInt(app.getString(R.string.key_launch_count), 5).commit();
        start(MainMenuActivity.class);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_rate_app_rateit).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.meldaro.kids.forms", nextStarted().getDataString());

        // The count is set to 5 again, so the next start shows a new rate dialog for the cancel
        // case.
        prefs().edit().putInt(app.getString(R.string.key_launch_count), 5).commit();
        start(MainMenuActivity.class);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_rate_app_cancel).performClick();
        assertFalse(rate.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void trialBuildIsOverAfterPeriodOrWithoutInstallTime() {
        // IS_TRIAL is static and outlives this test, so the finally block always restores it.
        FormsApplication.IS_TRIAL = true;
        try {
            // Installed 14 minutes ago, the trial build stays full; at 16 minutes it switches to
            // lite. The limit lies between the two.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .firstInstallTime = System.currentTimeMillis() - 14 * 60_000;
            start(MainMenuActivity.class);
            assertFalse(FormsApplication.IS_LITE);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .firstInstallTime = System.currentTimeMillis() - 16 * 60_000;
            start(MainMenuActivity.class);
            assertTrue(FormsApplication.IS_LITE);
            // For a package that is not installed there is no install time, and the trial counts
            // as over.
            assertTrue(Trial.isOver(app, "com.meldaro.unknown", FormsApplication.MARKET, app.getPackageName()));
        } finally {
            FormsApplication.IS_TRIAL = false;
        }
    }
}
