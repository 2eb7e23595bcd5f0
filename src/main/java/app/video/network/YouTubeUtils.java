/*
 * Static helpers: the API key from string resources, and package checks that ask the
 * PackageManager for a package's info and take NameNotFoundException to mean not installed.
 */
package app.video.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galrovio.R;

/**
 * State and checks shared by the screens.
 */
public class YouTubeUtils {

    /** Whether a network was connected when a screen last checked. */
    public static boolean isConnected;
    /**
     * Starts true; nothing in this class changes it.
     */
    public static boolean adsEnabled = true;

    public static String getApiKey(Context context) {
        return context.getString(R.string.api_key);
    }

    public static boolean isYouTubeInstalled(Context context) {
        return isInstalled(context, "com.google.android.youtube");
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return isInstalled(context, "com.android.vending");
    }

    /**
     * Flags 0 asks for the bare PackageInfo; only whether the lookup succeeds matters, so the
     * result is thrown away.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
