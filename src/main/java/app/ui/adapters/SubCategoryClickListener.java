package app.ui.adapters;

import android.view.View;

/**
 * Opens the clicked sub-category, routing through the interstitial first when one is loaded.
 */
public class SubCategoryClickListener implements View.OnClickListener {

    public final SubCategoryAdapter owner;
    public final int position;

    public SubCategoryClickListener(SubCategoryAdapter subCategoryAdapter, int position) {
        owner = subCategoryAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Stored on the adapter so the ad-closed listener knows which row to open after the ad.
        owner.lastClickedPosition = position;
        // Show the interstitial first if it is ready; the items open once it is closed
        if (owner.interstitialAd != null && owner.interstitialAd.isLoaded()) {
            owner.interstitialAd.show();
        } else {
            owner.openItems(owner.lastClickedPosition);
        }
    }
}
