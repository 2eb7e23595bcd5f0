/*
 * Holds one native-ad row of a RecyclerView. The constructor finds the UnifiedNativeAdView in the
 * row layout and registers its media, headline, body, call-to-action, icon, price, stars, store
 * and advertiser child views with it, so a binder can fill them and the ad SDK knows which view
 * shows which asset.
 */
package app.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrovio.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView nativeAdView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain a view with id ad_view; if it does not, findViewById returns
        // null and the next line throws a NullPointerException.
        nativeAdView = itemView.findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
    }
}
