// Stand-in for the Google Mobile Ads SDK's AdLoader: a filled request hands the listener one plain
// test native ad (see README, stubs/).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which loads over the network and calls back later, this answers before
     * returning, with one fixed ad or a no-fill error.
     */
    public void loadAd(AdRequest adRequest) {
        if (adRequest.isFilled())
            nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test Ad", "A plain test native ad.", "Open"));
        else
            adListener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_NO_FILL);
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            if (context == null)
                throw new NullPointerException("context cannot be null");
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
