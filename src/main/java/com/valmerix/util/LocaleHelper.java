package com.valmerix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/** The app's language ("en" or "hi"): stored in the default prefs and applied to a context. */
public final class LocaleHelper {
    private static final String LANGUAGE = "app_language";

    /** Stores language and returns context wrapped in it. */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    /** The context wrapped in the stored language. */
    public static Context applySavedLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(LANGUAGE, "en");
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private LocaleHelper() {
    }
}
