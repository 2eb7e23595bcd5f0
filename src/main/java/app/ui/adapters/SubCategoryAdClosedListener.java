/*
 * When the adapter's interstitial ad is closed, this opens the items screen for the row the user
 * last clicked.
 */
package app.ui.adapters;

import com.google.android.gms.ads.AdListener;

public class SubCategoryAdClosedListener extends AdListener {

    public final SubCategoryAdapter owner;

    public SubCategoryAdClosedListener(SubCategoryAdapter subCategoryAdapter) {
        owner = subCategoryAdapter;
    }

    @Override
    public void onAdClosed() {
        owner.openItems(owner.lastClickedPosition);
    }
}
