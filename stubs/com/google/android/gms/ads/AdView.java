// Stand-in for the Google Mobile Ads SDK's banner view: it shows nothing (see README, stubs/).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Nothing is ever requested for a unit here. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing is drawn, so the size is not kept. */
    public void setAdSize(AdSize adSize) {
    }

    /** No banner ad is ever filled here, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
