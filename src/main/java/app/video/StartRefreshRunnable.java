/*
 * Runnable that turns on the given video list activity's pull-to-refresh spinner when run.
 */
package app.video;

import com.galrovio.VideoListActivity;

public class StartRefreshRunnable implements Runnable {

    public final VideoListActivity activity;

    public StartRefreshRunnable(VideoListActivity videoListActivity) {
        activity = videoListActivity;
    }

    @Override public void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
