/*
 * Handles the response for one page of videos, writing results into the activity's shared fields.
 * A successful page is added to the activity's list, with page one replacing it, and
 * VideoListActivity.showPage renders the outcome; a network failure goes to onLoadFailed instead.
 */
package app.video;

import android.view.View;
import android.widget.Toast;

import app.video.model.VideoResponse;

import com.galrovio.VideoListActivity;

import retrofit2.Response;

public class VideoListCallback implements retrofit2.Callback<VideoResponse> {

    public final VideoListActivity activity;
    public final int page;

    public VideoListCallback(VideoListActivity videoListActivity, int page) {
        activity = videoListActivity;
        this.page = page;
    }

    @Override public void onResponse(retrofit2.Call<VideoResponse> call, Response<VideoResponse> response) {
        if (response.code() == 200) {
            if (response.body().status.equals("1")) {
                if (page == 1) {
                    activity.videos.clear();
                }

                activity.pageVideos = response.body().videos;
                // A new LoadMoreListener replaces the scroll listener after each successful page.
                activity.recyclerView.setOnScrollListener(new LoadMoreListener(activity));
                activity.videos.addAll(activity.pageVideos);

                if (activity.videos.size() == 0) {
                    activity.retryButton.setVisibility(View.GONE);
                    activity.errorText.setText("There is no data to display :(");
                }

                // A short page ends paging: with pageSize 20, a page of 12 videos sets hasMore to
                // false.
                if (activity.pageVideos.size() < activity.pageSize) {
                    activity.hasMore = false;
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "Can't Connect to server.Please try again later", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Non-200 codes only set the message; showPage below still runs.
            activity.errorText.setText("Can't Connect to server.Please try again later");
        }
        VideoListActivity.showPage(activity, page);
    }

    @Override public void onFailure(retrofit2.Call<VideoResponse> call, Throwable t) {
        activity.errorText.setText("Can't Connect to server.Please try again later");
        activity.onLoadFailed(page);
    }
}
