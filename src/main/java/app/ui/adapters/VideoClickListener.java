package app.ui.adapters;

import android.view.View;

/**
 * Plays the clicked video, showing a loaded interstitial first.
 */
public class VideoClickListener implements View.OnClickListener {

    public final VideoAdapter owner;
    public final int position;

    public VideoClickListener(VideoAdapter videoAdapter, int position) {
        owner = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Saved on the adapter so VideoAdClosedListener plays this video after the ad closes.
        owner.lastClickedPosition = position;
        // Show the interstitial first if it is ready; the video plays once it is closed
        if (owner.interstitialAd != null && owner.interstitialAd.isLoaded()) {
            owner.interstitialAd.show();
        } else {
            owner.playVideo(owner.lastClickedPosition);
        }
    }
}
