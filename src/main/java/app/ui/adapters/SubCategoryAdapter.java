/*
 * Lists sub-categories as cards, each with a random gradient background, a title, and an optional
 * image one seventh of the screen height tall. Tapping a card goes through
 * SubCategoryClickListener, which records the row in lastClickedPosition and then either shows the
 * interstitial ad or calls openItems at once. When the ad closes, SubCategoryAdClosedListener
 * reads the same field and calls openItems. The interstitial exists only when ads are allowed, so
 * a null interstitialAd means every tap opens the items directly.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.AdHelper;
import app.video.model.SubCategoryResponse.SubCategoryItem;
import app.video.network.YouTubeUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galrovio.ItemsActivity;
import com.galrovio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class SubCategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public AdHelper adHelper;
    public LayoutInflater inflater;
    public final int itemHeight;
    public final int layoutId;
    public final ArrayList<SubCategoryItem> subCategories;
    public InterstitialAd interstitialAd;
    /**
     * Index of the last tapped row. The click listener writes it before showing the ad, so the
     * close listener can open that same row.
     */
    public int lastClickedPosition;

    public SubCategoryAdapter(Context context, int layoutId, ArrayList<SubCategoryItem> subCategories) {
        super();
        this.context = context;
        this.layoutId = layoutId;
        this.subCategories = subCategories;
        inflater = LayoutInflater.from(context);
        adHelper = new AdHelper(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division truncates, so a 1920-pixel-high display gives 274 pixels (1920 / 7 =
        // 274.28). The field is final, so the value is not recomputed after construction.
        itemHeight = displayMetrics.heightPixels / 7;
        // Both conditions must hold. Otherwise interstitialAd stays null and the click listener
        // skips the ad.
        if (adHelper.canShowAds() && YouTubeUtils.adsEnabled) {
            interstitialAd = new InterstitialAd(this.context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            // Without this listener, closing the ad would leave the tapped row unopened.
            interstitialAd.setAdListener(new SubCategoryAdClosedListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(layoutId, viewGroup, false);
        return new SubCategoryAdapter.SubCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubCategoryAdapter.SubCategoryViewHolder viewHolder = (SubCategoryAdapter.SubCategoryViewHolder) holder;

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/AndesCondensedBook.otf");
        viewHolder.titleView.setTypeface(font);


        // A fresh pair of colours is drawn on every bind, so a row's background changes each time
        // it is rebound. nextInt(200) caps the green channel below 200, while red and blue span 0
        // to 255.
        Random random = new Random();
        int startColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
        int endColor = Color.argb(255, random.nextInt(256), random.nextInt(200), random.nextInt(256));
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
        gradient.setCornerRadius(0f);
        viewHolder.frameLayout.setBackgroundDrawable(gradient);


        // Changes the existing layout params in place, and the image takes the new height on its
        // next layout.
        viewHolder.imageView.getLayoutParams().height = itemHeight;

        // An empty URL hides the image; a failed load also hides it through HideOnErrorCallback.
        // A URL shows it again, since a recycled row may have been hidden.
        if (subCategories.get(position).imageUrl.isEmpty()) {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(subCategories.get(position).imageUrl).into(viewHolder.imageView, new HideOnErrorCallback(this, viewHolder));
        }

        viewHolder.titleView.setText(subCategories.get(position).title);

        // The listener keeps the position from bind time, and that is the index later handed to
        // openItems.
        viewHolder.cardView.setOnClickListener(new SubCategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    /**
     * Starts ItemsActivity with the row's id, title and keyword under the keys cat_id, title and
     * keyword. The position must be a valid index into subCategories.
     */
    public final void openItems(int position) {
        Intent intent = new Intent(context, ItemsActivity.class);
        intent.putExtra("cat_id", subCategories.get(position).id);
        intent.putExtra("title", subCategories.get(position).title);
        intent.putExtra("keyword", subCategories.get(position).keyword);
        context.startActivity(intent);
    }

    /**
     * Looks up the row's views by id once, when the row is inflated.
     */
    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public ImageView imageView;
        public FrameLayout frameLayout;

        public SubCategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtRawSubCat);
            cardView = view.findViewById(R.id.cardView);
            imageView = view.findViewById(R.id.imgRawSubCat);
            frameLayout = view.findViewById(R.id.frameLayout);
        }
    }

}
