/*
 * Decides whether a banner ad may be requested, from two inputs read again on every call: the
 * user's switch in the default shared preferences and the connectivity service's network state.
 */
package app.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Whether ads are shown: on unless the preference "show_ads" is set off, and only while online.
 */
public class AdHelper {

    public final Context context;
    public final SharedPreferences preferences;

    public AdHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean canShowAds() {
        // A missing preference counts as on, so ads show until something writes the switch as
        // false.
        return preferences.getBoolean("show_ads", true);
    }

    public boolean shouldShowAds() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like no network, which makes shouldShowAds return false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return canShowAds() && network != null && network.isConnected();
    }
}
