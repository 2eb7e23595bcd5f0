/*
 * Shares a video as plain text through an ACTION_SEND intent. The subject quotes the row's title,
 * and the text is a YouTube watch link built from its video id.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

public class VideoShareListener implements View.OnClickListener {

    public final VideoAdapter owner;
    /**
     * Index into the adapter's videos, captured at bind time and read when the share button is
     * tapped.
     */
    public final int position;

    public VideoShareListener(VideoAdapter videoAdapter, int position) {
        owner = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + owner.videos.get(position).title + "\" on YouTube");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + owner.videos.get(position).videoId);
        sharingIntent.setType("text/plain");
        owner.context.startActivity(sharingIntent);
    }
}
