/*
 * Shows the tip subcategories of the category given by the cat_id extra. Each resume rechecks
 * connectivity into the shared static YouTubeUtils.isConnected. While items is empty and the
 * device is online, onResume calls loadPage, which requests getTipCategories with the API key,
 * catId and query. The response replaces or extends items, and updateView then builds the adapter
 * or shows the error panel. Pull-to-refresh reads the stored flag without rechecking it, the retry
 * button reruns onResume, and onStop cancels a pending request and clears both loading indicators.
 */
package com.galrovio;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.google.android.gms.ads.AdView;
import app.ui.adapters.SubCategoryAdapter;
import app.video.model.SubCategoryResponse;
import app.video.network.ServiceLocator;
import app.video.network.ApiService;
import app.video.network.YouTubeUtils;
import app.video.AdHelper;

import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;

public class TipsCatActivity extends AppCompatActivity {

    public LinearLayoutManager layoutManager;
    public SubCategoryAdapter adapter;
    /**
     * Passed to loadPage by onResume and by refresh. Nothing in this class changes it from 1, so
     * each load here replaces items.
     */
    public int page = 1;
    /**
     * Sent as the last argument of getTipCategories. It stays empty in this class.
     */
    public String query = "";
    /**
     * A page-1 response replaces items with the response's list object, which is why updateView(1)
     * builds a new adapter. newItems keeps the most recently appended page.
     */
    public ArrayList<SubCategoryResponse.SubCategoryItem> items = new ArrayList<>(),
            newItems = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView moreVideosText, errorText, toolbarTitle;
    public Button retryButton;
    public SwipeRefreshLayout swipeRefresh;
    public ApiService apiService;
    public retrofit2.Call<SubCategoryResponse> call;
    public LinearLayout errorLayout;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public String catId, catTitle;
    public FrameLayout adContainer;
    public AdView adView;
    public AdHelper adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcat);

        // This activity reads the title from the "name" extra.
        catTitle = getIntent().getExtras().getString("name");
        catId = getIntent().getExtras().getString("cat_id");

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
        toolbarTitle.setText(catTitle);

        recyclerView = findViewById(R.id.recyclerViewSubCat);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.layoutError);
        moreVideosText = findViewById(R.id.txtMoreVideos);
        errorText = findViewById(R.id.txtError);
        retryButton = findViewById(R.id.btnError);

        // The layout is shared with SubCatActivity, and the "more videos" link is hidden because
        // this screen has no target for it.
        moreVideosText.setVisibility(View.GONE);

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        adHelper = new AdHelper(getApplicationContext());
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

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only loads while the list is empty. It uses the connectivity flag left
                // by the last onResume.
                if (items.size() == 0) {
                    if (YouTubeUtils.isConnected)
                        loadPage(page);
                    else {
                        // No request is sent on this path, so the spinner has to be stopped here.
                        swipeRefresh.setRefreshing(false);
                        errorText.setText("Can't Connect to server.Please check your internet connection");
                        errorLayout.setVisibility(View.VISIBLE);
                        retryButton.setEnabled(true);
                    }
                } else
                    swipeRefresh.setRefreshing(false);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until the offline branch or the empty-list branch of updateView
                // enables it again.
                retryButton.setEnabled(false);
                onResume();
            }
        });

    }

    @Override
    public void onResume() {

        // Any network in the CONNECTED state counts as online. The result is stored before the
        // list check below reads it.
        ConnectivityManager connManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

        super.onResume();
        // Without braces, the else belongs to the inner if. When items is non-empty, nothing
        // happens at all.
        if (items.size() == 0)
            if (YouTubeUtils.isConnected)
                loadPage(page);
            else {
                errorText.setText("Can't Connect to server.Please check your internet connection");
                errorLayout.setVisibility(View.VISIBLE);
                retryButton.setEnabled(true);
            }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (call != null)
            call.cancel();

        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);

        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the navigation (arrow) button in the app bar
            case android.R.id.home:
                finish();
                // Returning true consumes the event, so the superclass never sees the up button.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 1 shows the pull-to-refresh spinner and replaces items with the response. Any other
     * value shows the progress bar and appends the new page to items.
     */
    public final void loadPage(final int pageNum) {
        // A new Retrofit service instance is created on every load.
        apiService = ServiceLocator.getClient().create(ApiService.class);

        call = apiService.getTipCategories(YouTubeUtils.getApiKey(this),
                catId, query);


        if (call != null) {
            // Page 1 uses the pull-to-refresh spinner, posted so it is set on the UI thread after
            // layout. Later pages use the progress bar.
            if (pageNum == 1)
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            else
                progressBar.setVisibility(View.VISIBLE);

            //Create a callback for the API Request
            call.enqueue(new Callback<SubCategoryResponse>() {

                @Override
                public void onResponse(retrofit2.Call<SubCategoryResponse> responseCall, Response<SubCategoryResponse> response) {
                    int statusCode = response.code();

                    // Only HTTP 200 is handled as a reply. Any other code gets the generic
                    // connection message.
                    if (statusCode == 200) {
                        // A status of "1" marks a data payload. Any other status shows the
                        // server's own message, and items is left as it was.
                        if (response.body().status.equals("1")) {
                            if (pageNum == 1)
                                items = response.body().data;
                            else {
                                newItems = response.body().data;
                                items.addAll(newItems);
                            }
                            // With data, the retry button is made visible. With an empty result,
                            // it is hidden and the no-data message is set for the error panel.
                            if (items.size() != 0)
                                retryButton.setVisibility(View.VISIBLE);
                            else {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There is no data to display :(");
                            }
                        } else
                            errorText.setText(response.body().message);
                    } else
                        errorText.setText("Can't Connect to server.Please try again later");

                    // Every branch ends here, so the indicators are always cleared. If items is
                    // still empty, the error panel shows whichever message was set above.
                    updateView(pageNum);
                }

                @Override
                public void onFailure(retrofit2.Call<SubCategoryResponse> responseCall, Throwable e) {

                    e.printStackTrace();

                    // This also runs when onStop cancels the call, since Retrofit reports
                    // cancellation through onFailure.
                    errorText.setText("Can't Connect to server.Please try again later");

                    updateView(pageNum);
                }
            });
        }
    }

    /**
     * Page 1 creates a new adapter over items. For other pages, the adapter left by an earlier
     * page 1 load must still exist. An empty list shows the error panel and re-enables retry.
     */
    public void updateView(int pageNum) {
        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);

        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);

        if (items.size() > 0) {
            if (pageNum == 1) {
                adapter = new SubCategoryAdapter(this, R.layout.raw_tips_cat, items);
                recyclerView.setAdapter(adapter);
            }
            // For later pages, this redraws the rows added by addAll, because the adapter holds
            // the same list object that items still refers to.
            adapter.notifyDataSetChanged();

            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }

}
