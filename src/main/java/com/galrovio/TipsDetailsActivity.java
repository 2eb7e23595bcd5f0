/*
 * Shows a swipeable pager of tips that the caller passes in the intent: the list under
 * "arrayList", the starting index under "pos" and the toolbar title under "title". It sets up the
 * toolbar font, a banner ad when AdHelper allows, and a TipsPagerAdapter using the raw_tip_details
 * layout. When the list is non-empty, it opens the pager at the given index. A page listener keeps
 * the position field in step with the page the user scrolls to.
 */
package com.galrovio;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.video.adapters.TipsPagerAdapter;
import app.video.model.TipsResponse;
import app.video.AdHelper;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TipsDetailsActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TipsPagerAdapter adapter;
    public int position;
    public ArrayList<TipsResponse.TipItem> tips = new ArrayList<>();
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public String title;
    public FrameLayout adContainer;
    public AdView adView;
    public AdHelper adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_details);
        // The extra must hold an ArrayList of TipItem. The cast is unchecked, so a wrong element
        // type only fails when the elements are read.
        tips = (ArrayList<TipsResponse.TipItem>) getIntent().getExtras().get("arrayList");
        // "pos" must be present as an Integer, because the cast unboxes it directly.
        position = (int) getIntent().getExtras().get("pos");
        title = getIntent().getExtras().getString("title");

        String condensedFontPath = "fonts/AndesCondensedBook.otf";

        // Loading Fonts
        Typeface condensedFont = Typeface.createFromAsset(getAssets(), condensedFontPath);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//hide default title
        toolbarTitle.setSelected(true);
        toolbarTitle.setTypeface(condensedFont);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //show the back button
        toolbarTitle.setText(title);

        viewPager = findViewById(R.id.viewPagerPreview);

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        adHelper = new AdHelper(getApplicationContext());
        // The banner is sized to the screen width in dp, in the same way as the list screens.
        if (adHelper.shouldShowAds() == true) {
            // ad request with the test device registered
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int adWidthPixels = (int) (metrics.widthPixels / metrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthPixels);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        // With an empty list, no adapter is set, so the pager stays blank and only the toast
        // explains why.
        if (tips.size() > 0) {
            adapter = new TipsPagerAdapter(this, R.layout.raw_tip_details, tips);
            viewPager.setAdapter(adapter);
            // The index is zero-based, so pos 3 opens the fourth tip.
            viewPager.setCurrentItem(position);
        } else
            Toast.makeText(getApplicationContext(), "There is no data to display :(", Toast.LENGTH_SHORT).show();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // position is updated on every scroll-state change, including the final idle one,
                // so it ends on the page the user settled on.
                position = viewPager.getCurrentItem();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the navigation (arrow) button in the app bar
            case android.R.id.home:
                finish();
                // Returning true consumes the up-button event.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
