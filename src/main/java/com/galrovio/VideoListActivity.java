/*
 * Drives the paged video list. loadPage sets loading, shows a spinner and enqueues getVideoPage;
 * showPage and onLoadFailed both end the load through stopLoading. The videos list is the
 * adapter's data, so rows added to it show after notifyDataSetChanged, and its size drives
 * nextPage. A pull starts over at page 1 with hasMore reset, and the retry button asks for the
 * next page. LoadMoreListener reads hasMore, loading and videos to request pages while scrolling.
 */
package com.galrovio;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.VideoAdapter;
import app.video.AdHelper;
import app.video.StartRefreshRunnable;
import app.video.VideoListCallback;
import app.video.model.video.VideoItem;
import app.video.network.ApiService;
import app.video.network.ServiceLocator;
import app.video.network.YouTubeUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Lists the videos of a sub-category ("subcat_id", or all of the category "cat_id" when empty)
 * for "search_query", loading page after page as the list is scrolled. Shares activity_subcat.
 */
public class VideoListActivity extends AppCompatActivity {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    public TextView errorText;
    public Button retryButton;
    public VideoAdapter adapter;
    /**
     * Every video loaded so far; on page 1 showPage hands this same list to a new adapter.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public ArrayList<VideoItem> pageVideos = new ArrayList<>();
    /**
     * Sent as page_size with each request and used as the divisor in nextPage.
     */
    public int pageSize = 10;
    /** hasMore turns false after a page shorter than pageSize. */
    public boolean hasMore = true, loading;
    /**
     * Copied from the intent extras in onCreate and sent unchanged with every page request.
     */
    public String searchQuery, catId, subcatId;
    public ApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcat);
        searchQuery = getIntent().getStringExtra("search_query");
        catId = getIntent().getStringExtra("cat_id");
        subcatId = getIntent().getStringExtra("subcat_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("cat_name"));

        // This screen shares activity_subcat but has no use for its txtMoreVideos label.
        findViewById(R.id.txtMoreVideos).setVisibility(View.GONE);
        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.recyclerViewSubCat);
        // LoadMoreListener casts the layout manager to LinearLayoutManager, so it has to stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.layoutError);
        errorText = findViewById(R.id.txtError);
        retryButton = findViewById(R.id.btnError);

        // The AdView is added to its container either way; when shouldShowAds is false it gets no
        // size and no request.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);
        if (new AdHelper(getApplicationContext()).shouldShowAds()) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The adaptive banner's width is in dp: a screen 1080 px wide at density 3.0 gives
            // 360.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
            adView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        }

        // Each screen creates its own ApiService from the shared Retrofit.
        apiService = ServiceLocator.getClient().create(ApiService.class);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A short page sets hasMore false, so it is reset here for paging to resume after
                // a refresh.
                hasMore = true;
                loadPage(1);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until showPage or onLoadFailed finds the list empty and enables
                // it again, so repeated taps do not queue duplicate requests.
                retryButton.setEnabled(false);
                // With nothing loaded nextPage is 0 / 10 + 1 = 1, so a retry on an empty screen
                // asks for the first page.
                loadPage(nextPage());
            }
        });
        loadPage(1);
    }

    /** Page 1 shows the pull spinner and replaces the list; later pages show the progress bar. */
    public void loadPage(int pageNum) {
        // Set first, so LoadMoreListener sees a request pending before the reply arrives.
        loading = true;
        if (pageNum == 1)
            swipeRefresh.post(new StartRefreshRunnable(this));
        else
            progressBar.setVisibility(View.VISIBLE);
        // The callback is given pageNum, so the reply is handled as that page.
        apiService.getVideoPage(YouTubeUtils.getApiKey(this), searchQuery, catId, subcatId, pageNum, pageSize)
                .enqueue(new VideoListCallback(this, pageNum));
    }

    /**
     * Works from activity.videos as it stands: after page 1 a new VideoAdapter wraps the list,
     * after later pages the existing adapter is only notified.
     */
    public static void showPage(VideoListActivity activity, int pageNum) {
        activity.stopLoading();
        // An empty list after any page hides the list and shows the error panel with retry
        // enabled.
        if (activity.videos.size() > 0) {
            if (pageNum == 1) {
                activity.adapter = new VideoAdapter(activity, R.layout.card_video, activity.videos);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
        } else {
            activity.recyclerView.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.retryButton.setEnabled(true);
        }
    }

    /** The page after the full pages shown. */
    public int nextPage() {
        // With pageSize 10: 0 videos give 1, 20 give 3, and 25 give 3 as well, because integer
        // division drops the partial page.
        return videos.size() / pageSize + 1;
    }

    /** A failed page leaves the list as it is; with nothing shown, the error panel offers retry. */
    public void onLoadFailed(int pageNum) {
        // Loading is cleared first, so scrolling or a pull can start the next attempt.
        stopLoading();
        if (videos.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }

    /**
     * Clears both spinners, whichever one loadPage turned on.
     */
    public void stopLoading() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the screen rather than navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
