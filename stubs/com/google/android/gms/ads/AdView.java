// Stand-in for the Google Mobile Ads SDK's banner view: it shows nothing (see README, stubs/).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No banner ad is ever filled here, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
