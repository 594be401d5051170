/*
 * Stand-in for the app's common library (not in this repository): CommonInit holds the
 * application Context that the library and the plug-ins read. The base screens set it as they
 * start; a host sets it before it calls the module's helpers.
 */
package co.galrilor.android.commonlib.utils;

import android.content.Context;

public final class CommonInit {
    public static Context ctx;

    private CommonInit() {
    }
}
