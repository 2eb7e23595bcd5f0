/*
 * Plays the video of the row last clicked in VideoAdapter once the interstitial shown before it is
 * closed.
 */
package app.ui.adapters;

import com.google.android.gms.ads.AdListener;

public class VideoAdClosedListener extends AdListener {

    public final VideoAdapter owner;

    public VideoAdClosedListener(VideoAdapter videoAdapter) {
        owner = videoAdapter;
    }

    @Override
    public void onAdClosed() {
        owner.playVideo(owner.lastClickedPosition);
    }
}
