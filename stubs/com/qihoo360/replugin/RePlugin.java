/*
 * Stand-in for the plug-in host framework (not in this repository): RePlugin hands out the binders
 * that plug-ins publish and starts activities of other plug-ins. Here the only binder is the HTTP
 * plug-in's, and an activity is started as an ordinary Intent to (plug-in name, class name).
 */
package com.qihoo360.replugin;

import a.b.c.d.e.http.HttpPlugin;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public final class RePlugin {
    private RePlugin() {
    }

    /**
     * Only the HTTP plug-in's binder is returned and any other name gives null, unlike RePlugin,
     * which looks up binders published by any installed plug-in.
     */
    public static IBinder fetchBinder(String pluginName, String binderName) {
        if ("a.b.c.d.e.http".equals(pluginName) && "pluginHttpBinder".equals(binderName)) {
            return HttpPlugin.binder();
        }
        return null;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activityClass) {
        intent.setComponent(new ComponentName(pluginName, activityClass));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
