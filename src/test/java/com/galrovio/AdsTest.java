/*
 * Checks that with ads on, a tap on a tip sub-category row and a tap on a video row each show the
 * adapter's preloaded interstitial before the next screen starts. Each open helper queues one
 * server reply, starts the screen, waits for its adapter and lays the rows out so they can be
 * clicked.
 */
package com.galrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.adapters.SubCategoryAdapter;
import app.ui.adapters.VideoAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The interstitials before a sub-category's tips and before a video (TipsTest and VideosTest turn ads off). */
public class AdsTest extends ScreenTest {

    TipsCatActivity openTipCategory() throws Exception {
        serve(TipsTest.CATEGORIES);
        Intent intent = new Intent(app, TipsCatActivity.class).putExtra("cat_id", "1").putExtra("name", "Cooking");
        TipsCatActivity activity = Robolectric.buildActivity(TipsCatActivity.class, intent).setup().get();
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        // The list must be laid out before the tests can click rows; without it getChildAt returns
        // null.
        rows(activity.recyclerView);
        return activity;
    }

    VideoListActivity openVideos() throws Exception {
        // Marks the YouTube app installed in the shadow package manager before the video screen
        // opens.
        install("com.google.android.youtube");
        serve(VideosTest.videos(0, 2));
        // An empty subcat_id asks for every video of category 1.
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("cat_id", "1").putExtra("subcat_id", "");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        rows(activity.recyclerView);
        return activity;
    }

    @Test
    public void withAdsOnATapGoesThroughTheInterstitial() throws Exception {
        TipsCatActivity tips = openTipCategory();
        SubCategoryAdapter tipsAdapter = (SubCategoryAdapter) tips.recyclerView.getAdapter();
        // The ad must be loaded before the tap; the test counts isLoaded turning false afterwards
        // as proof that it was shown.
        assertTrue(tipsAdapter.interstitialAd.isLoaded());
        tips.recyclerView.getChildAt(0).performClick();
        assertFalse("the interstitial was shown", tipsAdapter.interstitialAd.isLoaded());
        // The intent is checked after the interstitial, and it must carry the cat_id "11" expected
        // for the first served category.
        assertEquals("11", nextStarted().getStringExtra("cat_id"));

        VideoListActivity videos = openVideos();
        VideoAdapter videoAdapter = (VideoAdapter) videos.recyclerView.getAdapter();
        assertTrue(videoAdapter.interstitialAd.isLoaded());
        // Row 1, not row 0, because the assertion below expects video_id vid1.
        videos.recyclerView.getChildAt(1).performClick();
        assertFalse("the interstitial was shown", videoAdapter.interstitialAd.isLoaded());
        assertEquals("vid1", nextStarted().getStringExtra("video_id"));
    }
}
