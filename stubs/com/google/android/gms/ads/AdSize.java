// Stand-in for the Google Mobile Ads SDK's AdSize (see README, stubs/).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner of the given width in dp, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK's height varies by device; here it's fixed.
        return new AdSize(width, 50);
    }
}
