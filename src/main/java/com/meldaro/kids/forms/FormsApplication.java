/*
 * Application entry point that sets the lite flag and the UI language before any screen starts. On
 * creation it reads the lite flag from manifest meta-data, applies the chosen locale, then
 * launches InitFormsTask with the app resources. A configuration change repeats the flag and
 * locale steps, so the chosen language is applied again.
 */
package com.meldaro.kids.forms;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.meldaro.kids.forms.entities.InitFormsTask;
import com.meldaro.kids.forms.utils.Config;
import com.meldaro.kids.forms.utils.LocaleUtils;
import com.meldaro.library.common.markets.Market;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FormsApplication extends Application {

    public static final Market MARKET = Market.GOOGLE_PLAY;
    public static boolean IS_LITE = false;
    public static boolean IS_TRIAL = false;

    /**
     * Device languages that switch the app to Russian when no language has been saved.
     */
    private static final Set<String> ruLangs = new HashSet<>(Arrays.asList("ru", "uk", "be", "kk", "uz", "ky", "az"));


    @Override
    public void onCreate() {
        IS_LITE = isLite();
        setLocale();

        super.onCreate();

        new InitFormsTask(getResources()).execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IS_LITE = isLite();
        setLocale();
    }

    private void setLocale() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String language = settings.getString(getString(R.string.key_lang), null);
        String defaultDeviceLang = Locale.getDefault().getLanguage();
        // With no saved choice, a device language listed in ruLangs becomes "ru" and any other
        // stays as it is, so "kk" becomes "ru" and "de" stays "de".
        if (language == null) {
            language = isRussianDevice(defaultDeviceLang) ? "ru" : defaultDeviceLang;
            LocaleUtils.setLocale(language, this);
        } else if (!Config.DEFAULT_LOCALE.equals(language)) {
            LocaleUtils.setLocale(language, this);
        }
    }

    private boolean isLite() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            // A bundle without the key counts as lite. A null metaData throws inside the try and,
            // like any other exception, gives false.
            return aBundle.getBoolean("is_lite", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isRussianDevice(String lang) {
        return ruLangs.contains(lang);
    }
}
