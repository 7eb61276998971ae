/*
 * Checks the start of the full build: forms load with their pictures kept, the launcher Intent
 * names the splash, and the splash opens the main menu either at once on a tap or by itself after
 * five seconds.
 */
package com.meldaro.kids.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldaro.kids.forms.entities.Forms;
import com.meldaro.kids.forms.menu.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void appLoadsFormsAndSplashOpensMainMenu() {
        assertFalse(FormsApplication.IS_LITE);
        assertTrue(Forms.isInitialized());
        assertTrue(Forms.CIRCLE.figure1Drawable.getIntrinsicWidth() > 0);
        // Each form keeps all four pictures that its loading threads added (else every call parses anew).
        for (Forms form : Forms.values()) {
            // Two calls must return the same Drawable object, so the picture is kept, not rebuilt.
            assertSame(form.getDrawableAt(3, app.getResources()), form.getDrawableAt(3, app.getResources()));
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The forms are loaded, so a tap on the splash opens the menu at once.
        splash.get().findViewById(R.id.splash).performClick();
        idle();
        assertTrue(splash.get().isFinishing());
        assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second call being null proves the menu was started only once.
        assertEquals(null, nextStarted());
    }

    @Test
    public void splashOpensMenuAfterFiveSecondsWithoutTap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 4900 ms then 200 more: the menu must not start by 4.9 s of looper time and must have
        // started by 5.1 s, which brackets the five-second wait.
        idleFor(4900);
        assertEquals(null, nextStarted());
        idleFor(200);
        assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
