package com.zenvetec.realkalyan.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved strings (session, dashboard values, payout details), all in one
 * SharedPreferences file. A key never set reads as null.
 */
public class ShareprefManager {

    private static final String FILE = "ShareprefManager";

    private static SharedPreferences prefs(Context ctx) {
        // Every accessor opens this one private file, so keys from all screens share one namespace
        // and a repeated key overwrites.
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getExamData(String key, Context ctx) {
        return prefs(ctx).getString(key, null);
    }

    public static void setExamData(String key, String value, Context ctx) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the value.
        prefs(ctx).edit().putString(key, value).apply();
    }
}
