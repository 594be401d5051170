/*
 * Stand-in for the app's sign-in library (not in this repository): LoginUtil keeps the signed-in
 * user's values (token, session key, code, ...) in SharedPreferences "login_cache" of
 * CommonInit.ctx. A user is signed in when a non-empty "User-token" is stored.
 */
package co.galrilor.android.test.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import co.galrilor.android.commonlib.utils.CommonInit;

public final class LoginUtil {
    private static final String FILE = "login_cache";

    private LoginUtil() {
    }

    private static SharedPreferences sp() {
        return CommonInit.ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getCacheValue("User-token"));
    }

    public static String getCacheValue(String key) {
        String value = sp().getString(key, "");
        return value != null ? value : "";
    }

    /** mode is accepted for the callers' sake; every value is stored the same way here. */
    public static void setCacheValue(String key, String value, int mode) {
        sp().edit().putString(key, value).apply();
    }
}
