// Stand-in for ExoPlayer 2 (not served by the registry): the helpers the app calls.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/**
 * Player helpers.
 */
public final class Util {

    private Util() {
    }

    /**
     * "applicationName/versionName (Linux;Android release)", the version being "?" when the
     * package is unknown.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // Lacks the trailing ExoPlayerLib version that ExoPlayer appends.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The content type from the file extension: .mpd is DASH, .m3u8 is HLS, .ism or .isml
     * (optionally followed by /manifest) is SmoothStreaming, anything else is TYPE_OTHER.
     */
    @C.ContentType
    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        } else {
            return C.TYPE_OTHER;
        }
    }
}
