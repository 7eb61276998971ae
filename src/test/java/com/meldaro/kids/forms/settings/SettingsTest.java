/*
 * Drives the settings screen with Robolectric after opening it through the main menu's settings
 * button. The first test checks that the sound row stores false and that nothing is recorded in
 * played while several screens start and the menu is backed out of. The second picks the second
 * language and follows the restart chain: a stored "de", a restart flag, SettingsActivity rebuilt
 * with German texts, then the menu finishing and relaunching in German. The third checks the
 * language summary for "default" under a Russian device locale and for an unknown code.
 */
package com.meldaro.kids.forms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldaro.kids.forms.AppTest;
import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.games.Game1FindPair;
import com.meldaro.kids.forms.learn.LearnFormsActivity;
import com.meldaro.kids.forms.menu.GameSelectionActivity;
import com.meldaro.kids.forms.menu.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

public class SettingsTest extends AppTest {

    /**
     * The controller is kept, not just the activity, so tests can later send back keys and drive
     * its pause, stop and restart lifecycle.
     */
    private ActivityController<MainMenuActivity> menu;
    private SettingsActivity settings;
    private ListView rows;

    @Before
    public void openSettingsFromMenu() {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu.get().findViewById(R.id.main_menu_settings).performClick();
        // Settings is built from the intent that the button click started, so it gets whatever the
        // menu put in that intent.
        settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        // Tests click rows by position: row 0 opens the language dialog and row 1 switches sound.
        rows = settings.findViewById(android.R.id.list);
    }

    /**
     * The key is read through the given activity's resources, so this works on each rebuilt
     * SettingsActivity.
     */
    private Preference lang(SettingsActivity s) {
        return s.findPreference(s.getString(R.string.key_lang));
    }

    @Test
    public void soundSwitchOffSilencesEveryScreen() {
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The default of true means the check passes only if a false was actually written.
        assertFalse(prefs().getBoolean(app.getString(R.string.key_sound), true));
        start(GameSelectionActivity.class);
        start(LearnFormsActivity.class);
        start(Game1FindPair.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // After two back presses the menu must be finishing, so leaving the app is covered by the
        // silence check too.
        menu.get().dispatchKeyEvent(back);
        menu.get().dispatchKeyEvent(back);
        assertTrue(menu.get().isFinishing());
        idle();
        // Comparing with an empty list requires played to hold no entries at all.
        assertEquals(List.of(), played);
    }

    @Test
    public void choosingGermanRestartsIntoGerman() {
        assertEquals("English", lang(settings).getSummary());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Pending work runs first so the language dialog exists before getLatestAlertDialog is
        // read.
        idle();
        ListView langs = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The second entry is German, as the stored "de" below shows.
        langs.performItemClick(langs.getChildAt(1), 1, 1);
        idle();
        assertEquals("de", prefs().getString(app.getString(R.string.key_lang), null));
        assertTrue(prefs().getBoolean(LanguagePreferenceChangeListener.RESTART_REQUIRED, false));
        assertTrue(settings.isFinishing());
        Intent restart = nextStarted();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is built into a new activity so texts resolve in the new locale.
        settings = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals("Sprache", lang(settings).getTitle());
        assertEquals("Deutsch", lang(settings).getSummary());
        // Back in the menu, the pending restart is carried out.
        menu.pause().stop().restart();
        assertTrue(menu.get().isFinishing());
        MainMenuActivity german = Robolectric.buildActivity(MainMenuActivity.class, nextStarted()).setup().get();
        // The learn button is a ViewGroup whose second child is its label.
        TextView learn = (TextView) ((ViewGroup) german.findViewById(R.id.main_menu_learn)).getChildAt(1);
        assertEquals("Lernen", learn.getText().toString());
    }

    @Test
    public void languageSummaryForDeviceAndUnknownCodes() {
        // With a Russian device locale, "default" must follow the device, while "xx" must fall
        // back to English.
        Locale.setDefault(new Locale("ru"));
        String[][] cases = {{"default", "Русский"}, {"xx", "English"}};
        for (String[] c : cases) {
            // commit writes synchronously, so the activity started next reads the new value.
            prefs().edit().putString(app.getString(R.string.key_lang), c[0]).commit();
            assertEquals(c[1], lang(start(SettingsActivity.class)).getSummary());
        }
    }
}
