/*
 * Stand-in for the app's common library (not in this repository): Preference reads and writes
 * the app's shared settings, kept in SharedPreferences of CommonInit.ctx.
 */
package co.galrilor.android.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preference {
    private static final String FILE = "common_preference";

    private Preference() {
    }

    private static SharedPreferences sp() {
        return CommonInit.ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String spGetString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void spSetString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
