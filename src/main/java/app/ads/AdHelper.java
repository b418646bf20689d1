/*
 * Static debug logging for the ad code, sent to Logcat under one fixed tag.
 */
package app.ads;

import android.util.Log;

public final class AdHelper
{
    private static final String TAG = "AdHelper";

    private AdHelper()
    {
    }

    public static void logDebug(String message)
    {
        Log.d(TAG, message);
    }
}
