/*
 * Builds the settings screen from XML and sets the language preference's summary to the readable
 * name of the stored language code. It uses two parallel resource arrays, one of display names and
 * one of codes. LanguagePreferenceChangeListener handles language changes, and the menu button
 * closes the screen.
 */
package com.meldaro.kids.forms.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.meldaro.kids.forms.R;
import com.meldaro.kids.forms.utils.Config;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Display names, where index i matches langValues[i]; getDefaultLanguage relies on the first
     * three being the en, de and ru entries in that order.
     */
    private String[] langEntries;
    private String[] langValues;
    private LanguagePreferenceChangeListener languagePreferenceChangeEventListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.settings);

        langEntries = getResources().getStringArray(R.array.entries_lang);
        langValues = getResources().getStringArray(R.array.entryvalues_lang);

        languagePreferenceChangeEventListener = new LanguagePreferenceChangeListener(this);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = p.getString(getString(R.string.key_lang), null);
        String langText = null;
        // When the stored value is the default-locale marker, the summary follows the device
        // language instead of a stored code.
        if (Config.DEFAULT_LOCALE.equals(lang)) {
            langText = getDefaultLanguage();
        } else {
            langText = getLanguageText(lang);
        }
        Preference languagePref = findPreference(getString(R.string.key_lang));
        languagePref.setSummary(langText);
        languagePref.setOnPreferenceChangeListener(languagePreferenceChangeEventListener);


        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public String getDefaultLanguage() {
        int langsCount = 3;
        String[] langsArr = new String[langsCount];
        langsArr[0] = "en";
        langsArr[1] = "de";
        langsArr[2] = "ru";

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Example: a device set to German gives "de", which matches index 1 and returns
        // langEntries[1]; any other language, such as "fr", falls through to entry 0.
        for (int i = 0; i < langsCount; i++) {
            if (lang.equals(langsArr[i])) {
                return langEntries[i];
            }
        }

        return langEntries[0];
    }

    public String getLanguageText(String lang) {
        // Linear search for the code in langValues; an unknown code shows entry 0.
        for (int i = 0; i < langValues.length; i++) {
            if (lang.equals(langValues[i])) {
                return langEntries[i];
            }
        }

        return langEntries[0];
    }
}
