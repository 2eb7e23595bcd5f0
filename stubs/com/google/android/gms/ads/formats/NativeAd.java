// Stand-in for the Google Mobile Ads SDK's NativeAd, holding only its Image (see README, stubs/).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
