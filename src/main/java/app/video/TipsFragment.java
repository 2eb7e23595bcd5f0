/*
 * Shows one category's tips in a pull-to-refresh list fetched with Retrofit, with an adaptive
 * banner in a bottom container and native ads spliced into the rows. onResume refreshes the shared
 * connectivity flag and, only while the list is empty, either requests a native ad first, whose
 * callbacks then call loadTips, or calls loadTips directly. Each tips response or failure ends in
 * showPage, which hides both loading indicators, inserts cached ads and binds or refreshes the
 * adapter. The pull and retry handlers re-enter these same paths, and all of them share the
 * fragment's public fields.
 */
package app.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ui.adapters.TipsAdapter;
import app.video.model.TipsResponse;
import app.video.network.ApiService;
import app.video.network.ServiceLocator;
import app.video.network.YouTubeUtils;

import com.google.android.gms.ads.AdView;
import com.galrovio.R;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TipsFragment extends Fragment {

    /**
     * catId and title come from the fragment arguments; catId and query go into every tips request
     * and title is passed to the adapter.
     */
    public String catId, title, query;
    /**
     * Rows bound to the adapter: tip items mixed with the UnifiedNativeAd objects that showPage
     * inserts, hence the Object element type.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Only fetched tips, without ads; appended on every successful load and handed to the adapter
     * alongside items.
     */
    public ArrayList<TipsResponse.TipItem> loadedItems = new ArrayList<>();
    public ArrayList<TipsResponse.TipItem> lastPageItems = new ArrayList<>();
    /**
     * Nothing in this class changes page, so loads started here pass 1 and take the path that
     * clears items and builds a new adapter.
     */
    public int page = 1;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TipsAdapter adapter;
    public LinearLayout errorLayout;
    public TextView errorText;
    public Button retryButton;
    public ApiService apiService;
    public AdView adView;
    public FrameLayout adContainer;
    public AdHelper adHelper;

    /**
     * Cached native ads; showPage puts only the first one into every ad slot, and a non-empty list
     * makes onResume and a pull skip the ad request.
     */
    public List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public AdLoader adLoader;

    /**
     * query starts as an empty string rather than null and is sent as is with each tips request.
     */
    public TipsFragment(){
        query = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // getArguments() must return a bundle holding cat_id and title; without a bundle this line
        // throws a NullPointerException.
        catId = getArguments().getString("cat_id");
        title = getArguments().getString("title");

        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        // context is assigned in onAttach, which the fragment lifecycle runs before onCreateView,
        // so it is set by this point.
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh = view.findViewById(R.id.swipeContainer);
        progressBar = view.findViewById(R.id.progressVideo);

        errorLayout = view.findViewById(R.id.layoutError);
        errorText = view.findViewById(R.id.txtError);
        retryButton = view.findViewById(R.id.btnError);

        adContainer = view.findViewById(R.id.ad_view_container);
        // The banner is created and added to the container in every case, but sized and loaded
        // only when ads are allowed below.
        adView = new AdView(getActivity());

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);

        adHelper = new AdHelper(getActivity());
        // shouldShowAds gates this banner load as well as the native ad requests made from
        // onResume and the pull handler.
        if (adHelper.shouldShowAds()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // The adaptive banner needs its width in dp: pixel width divided by density,
            // truncated. For example 1080 px at density 2.75 gives 392 dp.
            int adWidth = (int) (adWidthPixels / density);

            // Picks an anchored banner size for that width in the current orientation; the size
            // has to be set on the AdView before loadAd is called.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull only reloads when the list is empty; with content it just stops the
                // spinner. Without a cached native ad, and with ads allowed, the ad is requested
                // first and the tips follow from its callbacks.
                if (items.size() == 0) {
                    if (YouTubeUtils.isConnected){
                        if (mNativeAds.size() == 0 && adHelper.shouldShowAds()){
                            loadNativeAds(page);
                        }else {
                            loadTips(page);
                        }
                    }else{
                        swipeRefresh.setRefreshing(false);
                        errorText.setText("Can't Connect to server.Please check your internet connection");
                        errorLayout.setVisibility(View.VISIBLE);
                        retryButton.setEnabled(true);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until an error path re-enables it, so taps during a
                // retry are ignored; calling onResume directly reruns the connectivity check and
                // the load decision.
                retryButton.setEnabled(false);
                onResume();
            }
        });

        return view;
    }

    /**
     * Used for the layout manager, the connectivity service, the ad loader, the API key lookup and
     * the adapter.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Online means at least one network reports CONNECTED; a null manager or null network
        // array leaves the flag false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    } else {
                        isConnected = false;
                    }
                }
            } else {
                isConnected = false;
            }
        } else {
            isConnected = false;
        }
        // The result is stored in the static YouTubeUtils.isConnected, which the pull-to-refresh
        // handler reads instead of checking again.
        YouTubeUtils.isConnected = isConnected;

        // Loads start only while items is empty. Online with ads allowed, a missing cached ad
        // means spinner plus ad request and a cached ad means tips only; otherwise offline shows
        // the error layout and online loads tips.
        if(YouTubeUtils.isConnected && adHelper.shouldShowAds()){
            if (mNativeAds.size() == 0){
                if (items.size() == 0) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });

                    // loadTips is called from the ad callbacks on both success and failure, so
                    // the list still loads when no ad arrives.
                    loadNativeAds(page);
                    return;
                }
            }else {
                if (items.size() == 0)
                    loadTips(page);
            }
        }else {
            if (items.size() == 0) {
                if (!YouTubeUtils.isConnected){
                    errorText.setText("Can't Connect to server.Please check your internet connection");
                    errorLayout.setVisibility(View.VISIBLE);
                    retryButton.setEnabled(true);
                }else {
                    loadTips(page);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing both indicators keeps neither showing when the fragment comes back; a pending
        // response still passes through showPage, which clears them again.
        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Requests one native ad and then loads the given tips page from whichever ad callback fires,
     * so the tips request starts only once the ad outcome is known; showPage hides the progress
     * bar shown here.
     */
    public final void loadNativeAds(final int pageNum) {
        progressBar.setVisibility(View.VISIBLE);

        String adUnitId = getString(R.string.native_ad_unit_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The ad is cached before loadTips runs so showPage can insert it into this load's
                // rows.
                mNativeAds.add(nativeAd);
                loadTips(pageNum);
            }
        };

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                // A failed ad still leads to the tips load but leaves mNativeAds empty, so
                // showPage inserts no ads and a later onResume with an empty list asks for an ad
                // again.
                loadTips(pageNum);
            }
        };

        adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();

        AdRequest.Builder aBuilder = new AdRequest.Builder();
        aBuilder.addTestDevice("08C6C74D7211D57ED934971BB084FCE3");
        AdRequest adRequest = aBuilder.build();
        adLoader.loadAd(adRequest);
    }

    public final void loadTips(final int pageNum) {
        // A new ApiService is created from ServiceLocator's client on each call.
        apiService = ServiceLocator.getClient().create(ApiService.class);
        retrofit2.Call<TipsResponse> call = apiService.getTips(YouTubeUtils.getApiKey(context), catId, query);
        if (call != null) {
            // Page one uses the pull-to-refresh spinner, posted to the view's message queue rather
            // than set directly; other pages use the progress bar.
            if (pageNum == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            call.enqueue(new retrofit2.Callback<TipsResponse>() {
                @Override
                public void onResponse(retrofit2.Call<TipsResponse> call1, Response<TipsResponse> response) {
                    if (response.code() == 200) {
                        // Status "1" marks success; any other status shows the server's message
                        // and leaves the current rows as they are.
                        if (response.body().status.equals("1")) {

                            // Page one replaces the rows, dropping any ads inserted earlier; other
                            // pages append to them.
                            if (pageNum == 1) {
                                items.clear();
                            }
                            lastPageItems = response.body().data;

                            items.addAll(lastPageItems);
                            loadedItems.addAll(lastPageItems);

                            // A non-empty result shows the retry button, an empty one hides it
                            // with a no-data message; showPage decides whether the error layout is
                            // visible.
                            if (items.size() != 0)
                                retryButton.setVisibility(View.VISIBLE);
                            else {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There is no data to display :(");
                            }
                        } else {
                            errorText.setText(response.body().message);
                        }
                    } else {
                        retryButton.setEnabled(true);
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    // Every outcome, errors included, ends here, so the indicators are always
                    // cleared and the list or error layout is shown.
                    showPage(TipsFragment.this, pageNum);
                }

                @Override
                public void onFailure(retrofit2.Call<TipsResponse> call1, Throwable t) {
                    t.printStackTrace();
                    // A failed call leaves items untouched, so rows from an earlier load stay on
                    // screen and only the error text changes.
                    errorText.setText("Can't Connect to server.Please try again later");
                    retryButton.setEnabled(true);
                    showPage(TipsFragment.this, pageNum);
                }
            });
        }
    }

    /**
     * Runs on the main thread from the Retrofit callbacks, which post to it on Android, and turns
     * the fragment's current items into the visible list or the error layout.
     */
    public static void showPage(TipsFragment fragment, int pageNum) {

        if (fragment.progressBar.isShown())
            fragment.progressBar.setVisibility(View.GONE);
        if (fragment.swipeRefresh.isRefreshing())
            fragment.swipeRefresh.setRefreshing(false);

        if (fragment.items.size() > 0) {

            System.out.println("CurrentPage :" + pageNum + "Native Ads Size:" + fragment.mNativeAds.size());
            // The ad count comes from the size before any insertion: 25 tips give 2 ads, 9 tips
            // give none, and exactly 10 give one.
            int numberOfAds = fragment.items.size() / 10;
            if (fragment.mNativeAds.size() > 0) {
                // one native ad after every ten list entries
                for (int i = 1; i <= numberOfAds; i++) {

                    // Index 11i - 1 leaves ten tips before each ad, counting ads already inserted:
                    // i=1 gives 10, i=2 gives 21. With exactly 10 tips the ad lands at the end.
                    fragment.items.add(((i * 10) - 1) + i, fragment.mNativeAds.get(0));
                    System.out.println("Ad Pos:" + (((i * 10) - 1) + i));
                }
            }

            // Only page one creates and binds a new adapter; other pages rely on the adapter from
            // an earlier page-one load, since the next line dereferences it.
            if (pageNum == 1) {
                fragment.adapter = new TipsAdapter(fragment.context, R.layout.raw_tips, fragment.items, fragment.loadedItems, fragment.title);
                fragment.recyclerView.setAdapter(fragment.adapter);
            }
            fragment.adapter.notifyDataSetChanged();

            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.errorLayout.setVisibility(View.GONE);
        } else {
            // With no rows the list is hidden and the error layout shows whatever errorText was
            // last set to.
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.retryButton.setEnabled(true);
        }
    }
}
