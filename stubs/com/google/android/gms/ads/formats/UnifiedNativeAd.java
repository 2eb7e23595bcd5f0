// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: a plain test ad with a headline, a body
// and a call to action; its optional parts are left out (see README, stubs/).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd extends NativeAd {

    private final String headline, body, callToAction;

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * These always give null here; the SDK gives each one the served ad has.
     */
    public NativeAd.Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
