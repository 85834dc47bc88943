package com.zenvetec.realkalyan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Saves the chosen language code ("en", "hi", ...) and applies it to a Context.
 */
public class LocaleHelper {

    private static final String FILE = "LocaleHelper";
    private static final String KEY = "language";

    /** Returns the context with the saved language applied (unchanged if none was saved). */
    public static Context onAttach(Context context) {
        // When nothing or an empty code was saved, neither the context nor the default locale is
        // touched.
        String lang = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        return apply(context, lang);
    }

    /** Saves the language and applies it to the given context; returns the localized context. */
    public static Context setLocale(Context context, String language) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // apply() writes in the background. The locale is applied below without waiting for it.
        prefs.edit().putString(KEY, language).apply();
        return apply(context, language);
    }

    @SuppressWarnings("deprecation")
    private static Context apply(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default too, which BetScreen's countdown format uses.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        // This updates the passed context's resources as well as returning a new context.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
