// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a filled request loads a plain test ad,
// whose show() reports it closed at once (see README, stubs/).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** The test ad doesn't depend on the unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is called before loadAd returns, unlike the SDK's asynchronous load.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = adRequest.isFilled();
        if (adListener != null) {
            if (loaded)
                adListener.onAdLoaded();
            else
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once: it is closed at once, and a new loadAd is needed for the next. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
