/*
 * Retrofit callback for one SubCatActivity request. On a 200 reply with status "1" it appends the
 * returned sub-categories to activity.items and copies each one into the activity's Realm; any
 * other reply, or a failed call, only sets an error text. Every path ends in
 * activity.updateView(page), so the screen is redrawn once per reply.
 */
package app.video;

import android.view.View;

import app.video.model.VideoRecord;
import app.video.model.VideoResponse;

import com.galrovio.SubCatActivity;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles SubCatActivity's response: the sub-categories are added to its list and kept in the
 * local store, where onResume finds them next time.
 */
public class VideoCallback implements Callback<VideoResponse> {

    public final SubCatActivity activity;
    /**
     * The page this request was made for, handed back to updateView unchanged.
     */
    public final int page;

    public VideoCallback(SubCatActivity subCatActivity, int page) {
        activity = subCatActivity;
        this.page = page;
    }

    @Override public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
        if (response.code() == 200) {
            if (response.body().status.equals("1")) {
                activity.items.addAll(response.body().data);
                // All records are written in one transaction, opened before the loop and committed
                // after it.
                activity.realm.beginTransaction();
                for (VideoResponse.VideoItem item : response.body().data)
                    activity.realm.copyToRealm(new VideoRecord(item));
                activity.realm.commitTransaction();

                // Checked after the append, so the empty message shows only when the whole list
                // holds nothing, not merely when this reply was empty.
                if (activity.items.size() == 0) {
                    activity.errorButton.setVisibility(View.GONE);
                    activity.errorText.setText("There is no data to display :(");
                }
            } else
                activity.errorText.setText(response.body().message);
        } else
            activity.errorText.setText("Can't Connect to server.Please try again later");
        activity.updateView(page);
    }

    @Override public void onFailure(Call<VideoResponse> call, Throwable t) {
        activity.errorText.setText("Can't Connect to server.Please try again later");
        activity.updateView(page);
    }
}
