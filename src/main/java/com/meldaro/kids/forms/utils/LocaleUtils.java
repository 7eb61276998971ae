/*
 * Switches the app's language: setLocale picks a Locale (the device's own for the default marker,
 * otherwise one built from the code), makes it the JVM default and writes it into the context's
 * resources, so later lookups through that context use it; getLang reads back the language now in
 * effect.
 */
package com.meldaro.kids.forms.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Applies lang to the default locale and to the context's resources. "default" is the device
     * language.
     */
    public static void setLocale(String lang, Context context) {
        Locale locale = Config.DEFAULT_LOCALE.equals(lang)
                ? Resources.getSystem().getConfiguration().locale : new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy of the current configuration, so only the locale changes.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
