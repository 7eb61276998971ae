/*
 * Handles a new language choice on the settings screen. It applies the chosen locale, relaunches
 * the settings activity and then commits a restart_required flag to the default shared
 * preferences.
 */
package com.meldaro.kids.forms.settings;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.meldaro.kids.forms.utils.AppUtils;
import com.meldaro.kids.forms.utils.LocaleUtils;

public class LanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity settings;

    public LanguagePreferenceChangeListener(SettingsActivity settings) {
        this.settings = settings;
    }

    /**
     * Key of the boolean that is set to true after every language change.
     */
    public static final String RESTART_REQUIRED = "restart_required";

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String lang = (String) newValue;
        LocaleUtils.setLocale(lang, settings);
        AppUtils.restart(settings);
        SharedPreferences p = PreferenceManager
                .getDefaultSharedPreferences(settings);
        p.edit().putBoolean(RESTART_REQUIRED, true).commit();
        // Returning true lets the preference store newValue as its saved value.
        return true;
    }

}
