/*
 * Shows videos as cards, each with a thumbnail one third of the screen height tall, an
 * HTML-decoded title and a share button. A card tap goes through VideoClickListener, which records
 * the row in lastClickedPosition and then either shows a loaded interstitial or calls playVideo
 * directly. When the ad closes, VideoAdClosedListener calls playVideo with the same field.
 * playVideo opens PlayVideo when the YouTube app is installed and otherwise asks the user to
 * install it.
 */
package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.AdHelper;
import app.video.model.video.VideoItem;
import app.video.network.YouTubeUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galrovio.PlayVideo;
import com.galrovio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    public final Context context;
    public LayoutInflater inflater;
    public AdHelper adHelper;
    public final int itemHeight;
    public final int layoutId;
    public ArrayList<VideoItem> videos;
    public InterstitialAd interstitialAd;
    /**
     * Set on each card tap before the ad is shown, so the close listener can play that row's
     * video.
     */
    public int lastClickedPosition;

    public VideoAdapter(Context context, int layoutId, ArrayList<VideoItem> videos) {
        super();
        this.context = context;
        this.layoutId = layoutId;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
        adHelper = new AdHelper(context);
        // adsEnabled is checked first, so canShowAds is not called when ads are off. Unless both
        // hold, interstitialAd stays null and taps play the video directly.
        if (YouTubeUtils.adsEnabled && adHelper.canShowAds()) {
            interstitialAd = new InterstitialAd(this.context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            interstitialAd.setAdListener(new VideoAdClosedListener(this));
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division, so a 1920-pixel-high display gives 640 pixels. VideoViewHolder applies
        // it once per inflated view, not on every bind.
        itemHeight = displayMetrics.heightPixels / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(layoutId, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // The thumbnail URL pattern comes from the stored settings, VIDEO_ID is replaced by the video's id
        String thumb = adHelper.preferences.getString("video_image", "https://i.ytimg.com/vi/VIDEO_ID/mqdefault.jpg");
        thumb = thumb.replace("VIDEO_ID", videos.get(position).videoId);
        // noFade shows the image without a fade-in, and the placeholder fills the view while
        // loading. No callback is attached, so a failed load leaves the placeholder.
        Picasso.get().load(thumb).noFade().placeholder(R.drawable.video_placeholder).into(viewHolder.thumbnailView, null);
        // The title is parsed as HTML, so an entity such as &amp; is shown as its character.
        viewHolder.titleView.setText(Html.fromHtml(videos.get(position).title));
        viewHolder.cardView.setOnClickListener(new VideoClickListener(this, position));
        viewHolder.shareView.setOnClickListener(new VideoShareListener(this, position));
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/AndesCondensedBook.otf");
        viewHolder.titleView.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Passes the row's title, description and video id to PlayVideo under the keys title,
     * description and video_id. The position must be a valid index into videos.
     */
    public final void playVideo(int position) {
        if (YouTubeUtils.isYouTubeInstalled(context)) {
            Intent intent = new Intent(context, PlayVideo.class);
            intent.putExtra("title", videos.get(position).title);
            intent.putExtra("description", videos.get(position).description);
            intent.putExtra("video_id", videos.get(position).videoId);
            context.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert!");
            builder.setMessage("You must have to install youtube app to watch videos.");
            // Not cancelable, so the dialog closes only through its two buttons, not through back
            // or an outside touch.
            builder.setCancelable(false);
            DialogInterface.OnClickListener installClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With the Play Store app present, the store's own link is tried first, and
                    // the web page is the fallback if no activity handles it. Without the app, the
                    // web page opens at once.
                    if (YouTubeUtils.isPlayStoreInstalled(context)) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.youtube")));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
                        }
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
                    }
                }
            };

            builder.setPositiveButton("INSTALL", installClickListener);

            // With a null listener, the dialog just closes.
            builder.setNegativeButton("CANCEL", null);

            builder.show();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnailView;
        public TextView titleView;
        public TextView shareView;

        public VideoViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.imgCardVideo);
            titleView = view.findViewById(R.id.txtCardVideoTitle);
            shareView = view.findViewById(R.id.txtCardVideoShare);
            cardView = view.findViewById(R.id.card_view);
            // Uses the enclosing adapter's itemHeight, so every row's thumbnail gets the same
            // fixed height.
            thumbnailView.getLayoutParams().height = itemHeight;
        }
    }
}
