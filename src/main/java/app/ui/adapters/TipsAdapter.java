/*
 * Binds a mixed list of tips and native ads to a RecyclerView. getItemViewType picks type 1 for ad
 * entries and 0 for the rest, onCreateViewHolder inflates the ad or tip layout to match, and
 * onBindViewHolder casts the entry and the holder by the same type. Tip rows get a random
 * gradient, which stays in place if the image is missing or fails to load. Tapping a tip starts
 * TipsDetailsActivity with the separate tips list. The tip image height is a fifth of the screen
 * height, computed once in the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.NativeAdViewHolder;
import app.video.model.TipsResponse.TipItem;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrovio.R;
import com.galrovio.TipsDetailsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows tips as image cards with native ads mixed in: each row is the entry of items at its
 * position, a tip or an ad. tips holds the tips alone, in order, for the details screen.
 */
public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int itemHeight;
    public final Context context;
    /**
     * Each entry is either a UnifiedNativeAd or a TipItem. Any other type reaches the tip branch
     * of onBindViewHolder and fails its cast.
     */
    public final ArrayList<Object> items;
    public final String title;
    /**
     * Holds only the tips, so an index here differs from the row position once an ad sits before a
     * tip.
     */
    public final ArrayList<TipItem> tips;

    public TipsAdapter(Context context, int layoutId, ArrayList<Object> items, ArrayList<TipItem> tips, String title) {
        super();
        this.context = context;
        this.items = items;
        this.title = title;
        this.tips = tips;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division, so a 1920-pixel-high display gives 384 pixels for each tip row's
        // image.
        itemHeight = displayMetrics.heightPixels / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The case order does not matter: type 1 always builds the ad holder, and every other
        // value, including 0, falls to the default tip layout.
        switch (viewType) {
            default:
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.raw_tips,
                                viewGroup, false);


                return new TipsAdapter.TipsViewHolder(itemView);


            case 1:

                View itemAdView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ad_unified,
                                viewGroup, false);
                return new NativeAdViewHolder(itemAdView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs each bound position at error level under the tag "position".
        Log.e("position", String.valueOf(position));
        switch (getItemViewType(position)) {
            case 1:

                // getItemViewType chose type 1 because this entry is a UnifiedNativeAd, so both
                // casts hold.
                UnifiedNativeAd item = (UnifiedNativeAd) items.get(position);
                UnifiedNativeAdView adView =
                        ((NativeAdViewHolder) holder).nativeAdView;
                // Each optional asset below is made visible again when present, because a recycled
                // view may still carry the visibility set for an earlier ad.
                adView.setVisibility(View.VISIBLE);

                ((TextView) adView.getHeadlineView()).setText(item.getHeadline());
                ((TextView) adView.getBodyView()).setText(item.getBody());
                ((Button) adView.getCallToActionView()).setText(item.getCallToAction());

                // A missing icon uses INVISIBLE and keeps its space in the layout. A missing
                // price, store, rating or advertiser below uses GONE and collapses.
                if (item.getIcon() == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            item.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }



                if (item.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(item.getPrice());
                }

                if (item.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(item.getStore());
                }

                if (item.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(item.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (item.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(item.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Hands the ad to the view only after every asset view has been filled in.
                adView.setNativeAd(item);

                break;

            default:

                TipsViewHolder viewHolder = (TipsViewHolder) holder;

                // Entries that are not ads are taken to be tips here. The variable is final so the
                // click listener below can capture it.
                final TipItem tip = (TipItem) items.get(position);

                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/AndesCondensedBook.otf");
                viewHolder.titleView.setTypeface(font);
                viewHolder.titleView.setText(tip.title);

                viewHolder.imageView.getLayoutParams().height = itemHeight;

                // The gradient is set before any image load starts, so it shows while Picasso
                // fetches the image and stays when the URL is empty. The green channel stays below
                // 200.
                Random random = new Random();
                int startColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
                int endColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
                gradient.setCornerRadius(0f);
                viewHolder.imageView.setImageDrawable(gradient);

                // A non-empty URL loads the image over the gradient. On failure, the callback
                // draws a second gradient with new random colours instead of keeping the first.
                if (!tip.imageUrl.equals("")) {
                    Picasso.get().load(tip.imageUrl).into(viewHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // Fall back to a new random gradient when the image cannot be loaded
                            Random random = new Random();
                            int startColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
                            int endColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
                            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
                            gradient.setCornerRadius(0f);
                            viewHolder.imageView.setImageDrawable(gradient);
                        }
                    });
                } else {
                    viewHolder.imageView.setImageDrawable(gradient);
                }

                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, TipsDetailsActivity.class);
                        // The whole tip list and this tip's index in it are passed, along with the
                        // screen title.
                        intent.putExtra("arrayList", tips);
                        // indexOf matches by equality in the ad-free tips list. For example, with
                        // items [tip A, ad, tip B], tapping B at row 2 passes index 1. A tip
                        // absent from tips gives -1.
                        intent.putExtra("pos", tips.indexOf(tip));
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                });

                break;
        }


    }

    // Native ads use view type 1, tips use view type 0
    @Override
    public int getItemViewType(int position) {
        // The choice rests only on the entry's runtime type, and onCreateViewHolder and
        // onBindViewHolder both follow it.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the tip row's views by id once, when the row is inflated.
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public ImageView imageView;
        public FrameLayout frameLayout;

        public TipsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtRawTipsTitle);
            cardView = view.findViewById(R.id.cardView);
            imageView = view.findViewById(R.id.imgRawTips);
            frameLayout = view.findViewById(R.id.frameLayout);
        }
    }


}
