/*
 * Looks up the app's resources by name.
 */
package com.pelvero.utils;

import android.content.Context;

public class ResourceUtils {

    /** The id of the string resource called name, or 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
