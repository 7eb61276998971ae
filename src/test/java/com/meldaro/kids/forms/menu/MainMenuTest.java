/*
 * Covers the main menu activity: the screens its buttons open, and the buy panel's visibility
 * while a key package is installed or removed. It also covers the launch counter behind the rate
 * dialog, the double-back exit, a pending restart flag, and the our-apps button online and
 * offline. Each test starts activities through the AppTest helpers. Results are read from
 * Robolectric shadows, started intents and shared preferences.
 */
package com.meldaro.kids.forms.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.learn.LearnFormsActivity;
import com.meldaro.kids.forms.settings.SettingsActivity;
import com.meldaro.ourapps.OurAppsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class MainMenuTest extends AppTest {

    private void click(MainMenuActivity menu, int id, Class<?> opened) {
        menu.findViewById(id).performClick();
        // nextStarted() yields the intent the click started; its component names the opened
        // activity.
        assertEquals(opened.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuOpensScreensAndBuyDialog() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        click(menu, R.id.main_menu_learn, LearnFormsActivity.class);
        click(menu, R.id.main_menu_games, GameSelectionActivity.class);
        click(menu, R.id.main_menu_settings, SettingsActivity.class);
        // With no key package installed, the buy panel is shown.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_menu_buy_root).getVisibility());
        menu.findViewById(R.id.main_menu_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertTrue(buy.findViewById(R.id.dialog_buy_full_open).isShown());

        // The bought key app unlocks; once it is removed, the menu locks again.
        PackageInfo key = new PackageInfo();
        key.packageName = "com.meldaro.kids.forms.key";
        key.applicationInfo = new ApplicationInfo();
        key.applicationInfo.packageName = key.packageName;
        key.applicationInfo.metaData = new Bundle();
        key.applicationInfo.metaData.putBoolean("isFullVersion", true);
        shadowOf(app.getPackageManager()).installPackage(key);
        // A new menu instance checks the packages again on start.
        menu = start(MainMenuActivity.class);
        assertEquals(View.GONE, menu.findViewById(R.id.main_menu_buy_root).getVisibility());
        // Unlocking also stores the full-version flag in preferences.
        assertTrue(prefs().getBoolean(app.getString(R.string.key_full_version), false));
        shadowOf(app.getPackageManager()).removePackage(key.packageName);
        // The stored flag is true at this point, yet the panel returns once the package is gone,
        // so the installed package decides on each start.
        menu = start(MainMenuActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_menu_buy_root).getVisibility());
    }

    @Test
    public void sixthLaunchShowsRateDialogOnceAndLaterResetsCount() {
        String key = app.getString(R.string.key_launch_count);
        // Launches one to five show no dialog.
        for (int i = 1; i <= 5; i++) {
            start(MainMenuActivity.class);
            assertNull(ShadowDialog.getLatestDialog());
        }
        start(MainMenuActivity.class);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The sixth launch shows the rate dialog and stores the count 6.
        assertEquals(6, prefs().getInt(key, 0));
        start(MainMenuActivity.class);
        // A seventh launch shows no new dialog and leaves the count at 6.
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertEquals(6, prefs().getInt(key, 0));

        rate.findViewById(R.id.dialog_rate_app_later).performClick();
        assertFalse(rate.isShowing());
        // The default of −1 distinguishes a missing key from the reset value 0.
        assertEquals(0, prefs().getInt(key, -1));
    }

    @Test
    public void backTwiceWithinThreeSecondsExitsWithGoodbye() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        // Waiting 3.1 s lets the first press expire, so the next press shows a second toast
        // instead of exiting.
        idleFor(3100);
        menu.dispatchKeyEvent(back);
        assertFalse(menu.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // Now 2.5 s after the second press, inside the 3 s window, so this press exits.
        idleFor(2500);
        played.clear();
        menu.dispatchKeyEvent(back);
        assertTrue(menu.isFinishing());
        // The exit plays one of the four goodbye sounds.
        assertTrue(Arrays.asList(sound(R.raw.bye_1), sound(R.raw.bye_2), sound(R.raw.bye_3), sound(R.raw.bye_4))
                .contains(lastSound()));
    }

    @Test
    public void pendingLanguageRestartIsCarriedOutOnStart() {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Pausing and stopping before setting the flag means only the restart sees it.
        menu.pause().stop();
        prefs().edit().putBoolean("restart_required", true).commit();
        menu.restart();
        // The flag makes the menu finish itself and start a fresh MainMenuActivity.
        assertTrue(menu.get().isFinishing());
        Intent restarted = nextStarted();
        assertEquals(MainMenuActivity.class.getName(), restarted.getComponent().getClassName());
        // The flag is cleared, so the next start below is not restarted again.
        assertFalse(prefs().getBoolean("restart_required", true));
        assertFalse(start(MainMenuActivity.class).isFinishing());
    }

    @Test
    public void ourAppsOpensPageOnlineAndWebIconTaskHidesButton() throws Exception {
        MainMenuActivity menu = start(MainMenuActivity.class);
        View button = menu.findViewById(R.id.our_apps_button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The DOWN alone opens nothing; the page opens on UP.
        assertNull(nextStarted());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        OurAppsActivity ourApps = Robolectric.buildActivity(OurAppsActivity.class, nextStarted()).setup().get();
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) ourApps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://promo.apps-vendor.example/android/en/com.meldaro.kids.forms",
                shadowOf(web).getLastLoadedUrl());

        // The icon host can't be resolved: once the task is through, the button hides.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(30, TimeUnit.SECONDS);
        // idle() runs the icon task's main-thread completion, which hides the button.
        idle();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void ourAppsOfflineShowsNoConnectionDialog() {
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainMenuActivity menu = start(MainMenuActivity.class);
        View button = menu.findViewById(R.id.our_apps_button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Offline, the button starts nothing and shows an alert with the check-connection message
        // instead.
        assertNull(nextStarted());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.check_connection), shadowOf(dialog).getMessage());
        // The button stays visible when offline.
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
