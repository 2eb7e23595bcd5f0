/*
 * Shows one video category's list, taking the category id, name and search query from the intent
 * extras and logging them to analytics. Each resume rechecks connectivity into the shared static
 * YouTubeUtils.isConnected. While items is empty, it first copies cached VideoRecord rows with a
 * matching cat_id from Realm. If there are none, it sends an API request whose response goes to a
 * VideoCallback for page 1. Pull-to-refresh and the retry button both rerun onResume, so they only
 * reload while the list is still empty. The "more videos" link opens VideoListActivity for the
 * same category, onStop cancels any pending request, and onDestroy closes the Realm opened in
 * onCreate.
 */
package com.galrovio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.video.adapters.CategoryAdapter;
import app.video.model.VideoRecord;
import app.video.model.VideoResponse;
import app.video.network.ApiService;
import app.video.network.ServiceLocator;
import app.video.network.YouTubeUtils;
import app.video.AdHelper;
import app.video.RefreshRunnable;
import app.video.VideoCallback;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public class SubCatActivity extends AppCompatActivity {
    public LinearLayoutManager layoutManager;
    public CategoryAdapter adapter;
    /**
     * Filled from the Realm cache in onResume and handed by reference to the adapter built in
     * updateView(1). Once it holds anything, onResume stops reloading.
     */
    public ArrayList<VideoResponse.VideoItem> items = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView moreVideosText, errorText, toolbarTitle;
    public Button errorButton;
    public SwipeRefreshLayout swipeRefresh;
    public ApiService apiService;
    /**
     * Replaced on each API request and kept so onStop can cancel a request that is still pending.
     */
    public retrofit2.Call<VideoResponse> call;
    public LinearLayout errorLayout;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    /**
     * Opened in onCreate and closed in onDestroy, so it stays open for every onResume query in
     * between.
     */
    public Realm realm;
    public String catId, catName, searchQuery;
    public FirebaseAnalytics analytics;
    public FrameLayout adContainer;
    public AdView adView;
    public AdHelper adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcat);

        // The extras bundle must be present, because getExtras() is dereferenced directly. The
        // three strings feed the analytics event, the Realm query, the API request and the More
        // Videos intent.
        catName = getIntent().getExtras().getString("cat_name");
        searchQuery = getIntent().getExtras().getString("search_query");
        catId = getIntent().getExtras().getString("cat_id");

        realm = Realm.getDefaultInstance();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // The screen is logged under the class's simple name, "SubCatActivity".
        analytics.setCurrentScreen(this, SubCatActivity.class.getSimpleName(), "Videos Home Page");
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("category", catName);
        bundle.putString("search_query", searchQuery);
        // log the "subcat_list" event
        analytics.logEvent("subcat_list", bundle);

        String menuFontPath = "fonts/menufont.otf";
        String condensedFontPath = "fonts/AndesCondensedBook.otf";

        // Loading Fonts
        Typeface menuFont = Typeface.createFromAsset(getAssets(), menuFontPath);
        Typeface condensedFont = Typeface.createFromAsset(getAssets(), condensedFontPath);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//hide default title
        toolbarTitle.setSelected(true);
        toolbarTitle.setTypeface(menuFont);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //show the back button
        // catName is parsed as HTML, so entities or tags in a category name are shown as formatted
        // text rather than raw markup.
        toolbarTitle.setText(Html.fromHtml(catName));

        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        progressBar = findViewById(R.id.progressBar);
        errorButton = findViewById(R.id.btnError);
        errorText = findViewById(R.id.txtError);
        moreVideosText = findViewById(R.id.txtMoreVideos);
        errorLayout = findViewById(R.id.layoutError);
        recyclerView = findViewById(R.id.recyclerViewSubCat);

        // The Retrofit service is built once here and reused by every onResume request.
        apiService = ServiceLocator.getClient().create(ApiService.class);

        // A vertical list, not reversed, so the first item is at the top.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        adContainer = findViewById(R.id.ad_view_container);
        // The AdView is created and added to the container even when ads are off; only the load
        // below depends on shouldShowAds().
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        adManager = new AdHelper(getApplicationContext());
        if (adManager.shouldShowAds() == true) {
            // ad request with the test device registered
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Converts the screen width from pixels to dp for the adaptive banner, truncating. For
            // example, 1080 px at density 2.625 gives 411.4, which becomes 411.
            int adWidthPixels = (int) (metrics.widthPixels / metrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthPixels);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        moreVideosText.setTypeface(condensedFont);
        moreVideosText.setSelected(true);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rerunning onResume refreshes connectivity. If items already has data, it only
                // stops the spinner this gesture started.
                onResume();
            }
        });

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so repeated taps can't queue requests. The offline branch in onResume
                // or the empty-list branch of updateView enables it again.
                errorButton.setEnabled(false);
                onResume();
            }
        });

        moreVideosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                intent.putExtra("search_query", searchQuery);
                intent.putExtra("cat_name", catName);
                intent.putExtra("cat_id", catId);
                // The subcategory id is sent empty, so VideoListActivity receives only the
                // category-level values.
                intent.putExtra("subcat_id", "");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked on every resume, and so on each retry and refresh, and stored
        // in the shared static YouTubeUtils.isConnected that the lines below read.
        ConnectivityManager connManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device counts as online if any reported network is in the CONNECTED state. The scan
        // stops at the first one found.
        boolean isConnected = false;
        if (connManager != null) {
            NetworkInfo[] allInfo = connManager.getAllNetworkInfo();
            if (allInfo != null) {
                for (NetworkInfo info : allInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        YouTubeUtils.isConnected = isConnected;

        // A non-empty list means this instance already loaded data, so neither Realm nor the API
        // is queried again.
        if (items.size() == 0) {
            RealmQuery<VideoRecord> query = realm.where(VideoRecord.class);
            query.equalTo("cat_id", this.catId);
            RealmResults<VideoRecord> records = query.findAll();

            if (records.size() > 0) {
                // move data to array list
                for (int i = 0; i < records.size(); i++) {
                    VideoRecord record = records.get(i);
                    // Each Realm record is copied into a plain VideoItem, so the adapter holds
                    // list objects, not live Realm results.
                    items.add(new VideoResponse.VideoItem(record.getId(), record.getName(), record.getImage(), record.getQuery(), record.getCatId()));
                }

                // update view with loaded data (page 1)
                updateView(1);

            } else {
                if (YouTubeUtils.isConnected) {
                    call = apiService.getVideos(YouTubeUtils.getApiKey(getApplicationContext()), "8", catId);


                    if (call != null) {
                        // The runnable is posted to the refresh view's queue, so it runs on the UI
                        // thread after the current layout pass.
                        swipeRefresh.post(new RefreshRunnable(this));
                        //Create a callback for the API Request
                        call.enqueue(new VideoCallback(this, 1));
                    }
                } else {
                    // Offline with no cache: the error panel is shown and retry is enabled, so a
                    // tap reruns this check.
                    errorText.setText("Can't Connect to server.Please check your internet connection");
                    errorLayout.setVisibility(View.VISIBLE);
                    errorButton.setEnabled(true);
                }
            }

        } else
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling stops a response from arriving after the activity stops. Retrofit reports a
        // cancelled enqueued call through the callback's onFailure.
        if (call != null)
            call.cancel();

        // Both indicators are cleared so a stopped load doesn't leave a spinner on screen when the
        // activity returns.
        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);

        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Hides both loading indicators, then shows either the list or the error panel. Page 1 creates
     * a new adapter over items. Any other value reuses the current adapter, which must already
     * exist. An empty list shows the error panel and re-enables the retry button.
     */
    public final void updateView(int pageNum) {

        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);

        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);

        if (items.size() > 0) {
            if (pageNum == 1) {
                // Each page-1 load builds a new adapter over the current items list and catId.
                adapter = new CategoryAdapter(this,
                        R.layout.card_category, items, catId);
                recyclerView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();

            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getDefaultInstance() in onCreate.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the navigation (arrow) button in the app bar
            case android.R.id.home:
                // After finishing, the break falls through to return the superclass result for
                // this item.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
