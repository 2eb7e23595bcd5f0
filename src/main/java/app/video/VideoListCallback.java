package app.video;

import android.view.View;
import android.widget.Toast;

import app.main.model.VideoResponse;

import com.galrovio.VideoListActivity;

import j.d0;

/**
 * Handles one page's response: page 1 replaces activity.videos, any other page appends.
 */
public class VideoListCallback implements j.d_2<VideoResponse> {

    public final VideoListActivity activity;
    public final int page;

    public VideoListCallback(VideoListActivity videoListActivity, int i) {
        activity = videoListActivity;
        page = i;
    }

    @Override public void a(j.b_2<VideoResponse> call, d0<VideoResponse> response) {
        if (response.a.d == 200) {
            if (response.b.status.equals("1")) {
                if (page == 1) {
                    activity.videos.clear();
                }

                activity.pageVideos = response.b.videos;
                activity.recyclerView.T(new LoadMoreListener(activity));
                activity.pageVideos.size();
                activity.videos.addAll(activity.pageVideos);

                if (activity.videos.size() == 0) {
                    activity.retryButton.setVisibility(View.GONE);
                    activity.errorText.setText("There is no data to display :(");
                }

                // A page shorter than pageSize is taken as the last one: with pageSize 10, a page
                // of 7 stops further loading.
                if (activity.pageVideos.size() < activity.pageSize) {
                    activity.hasMore = false;
                }
            } else {
                // A status other than "1" only shows a toast; the list is left unchanged.
                Toast.makeText(activity.getApplicationContext(), "Can't Connect to server.Please try again later", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.errorText.setText("Can't Connect to server.Please try again later");
        }
        VideoListActivity.showPage(activity, page);
    }

    @Override public void b(j.b_2<VideoResponse> call, Throwable th) {
        activity.errorText.setText("Can't Connect to server.Please try again later");
        // Failures go to onLoadFailed rather than showPage.
        activity.onLoadFailed(page);
    }
}
