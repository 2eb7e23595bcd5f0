/*
 * Turns scroll events into page requests for VideoListActivity: it reads the activity's hasMore,
 * loading and videos fields, and calls loadPage with nextPage once the last loaded row is on
 * screen.
 */
package app.video;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrovio.VideoListActivity;

/**
 * Loads the next page of videos when the list is scrolled down to its last row.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    public final VideoListActivity activity;

    public LoadMoreListener(VideoListActivity videoListActivity) {
        activity = videoListActivity;
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only downward scrolls count (dy > 0), and loading keeps a second request for the same
        // page from starting while one is pending.
        if (dy > 0 && activity.hasMore && !activity.loading
                && layoutManager.findLastVisibleItemPosition() == activity.videos.size() - 1)
            activity.loadPage(activity.nextPage());
    }
}
