// Stand-in for ExoPlayer's Util (com.google.android.exoplayer2.util): the user agent string.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static String getUserAgent(Context context, String applicationName) {
        String surum;
        try {
            surum = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            surum = "?";
        }
        // Unlike the library, no ExoPlayer library version is appended after the closing
        // parenthesis.
        return applicationName + "/" + surum + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
