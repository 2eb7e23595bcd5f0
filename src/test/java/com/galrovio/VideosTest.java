/*
 * Robolectric tests run the video screens against a mock web server: SubCatActivity loads
 * sub-categories and keeps them in the Realm store, VideoListActivity pages through videos,
 * PlayVideo opens YouTube or an install dialog, and each row can be shared. Responses are queued
 * before an activity is built, because setup() sends its first request. The Realm store here is
 * static, so rows saved by one open are read by the next, and FirebaseAnalytics here writes events
 * to the log that ShadowLog reads.
 */
package com.galrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.VideoAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Video sub-categories with the local store, the video list, play and share. */
public class VideosTest extends ScreenTest {

    /**
     * %1$s is filled by String.format with the cat_id the test opens, so both rows carry that
     * category; for example "store-1" gives catId store-1 to Pasta and Soups.
     */
    static final String SUBCATEGORIES = "{\"status\":\"1\",\"message\":\"ok\",\"data\":["
            + "{\"id\":\"101\",\"name\":\"Pasta\",\"image\":\"\",\"query\":\"pasta\",\"catId\":\"%1$s\"},"
            + "{\"id\":\"102\",\"name\":\"Soups\",\"image\":\"\",\"query\":\"soup\",\"catId\":\"%1$s\"}]}";

    /**
     * A page body of count videos starting at index from, entry i with id vid plus i, title "Video
     * i" and description "About i"; videos(10, 3) gives vid10 to vid12.
     */
    static String videos(int from, int count) {
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"message\":\"ok\",\"videos\":[");
        for (int i = from; i < from + count; i++)
            json.append(i > from ? "," : "").append("{\"videoId\":\"vid").append(i).append("\",\"title\":\"Video ")
                    .append(i).append("\",\"description\":\"About ").append(i).append("\"}");
        return json.append("]}").toString();
    }

    /**
     * The category's own search_query is "cooking", which the more-videos link passes on.
     */
    SubCatActivity openCategory(String catId) {
        Intent intent = new Intent(app, SubCatActivity.class).putExtra("cat_id", catId)
                .putExtra("cat_name", "Cooking").putExtra("search_query", "cooking");
        return Robolectric.buildActivity(SubCatActivity.class, intent).setup().get();
    }

    VideoListActivity openVideos() throws Exception {
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("search_query", "pasta")
                .putExtra("cat_name", "Pasta").putExtra("cat_id", "1").putExtra("subcat_id", "101");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitUntil(() -> activity.recyclerView.getAdapter() != null || activity.errorLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void subCategoriesLoadIntoTheStoreAndACardOpensItsVideos() throws Exception {
        serve(String.format(SUBCATEGORIES, "store-1"));
        SubCatActivity activity = openCategory("store-1");
        waitUntil(() -> activity.recyclerView.getAdapter() != null);
        assertEquals("/video_categories?api_key=galrovio-android&type=8&cat_id=store-1",
                server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(List.of("Pasta", "Soups"), rows(activity.recyclerView));
        // FirebaseAnalytics here logs each event as "event", its name and its params, so the
        // screen's subcat_list event is found by its prefix.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("event subcat_list")));

        // Child 1 is Soups: its query, name and id become the list's extras, with cat_id still the
        // opened category.
        activity.recyclerView.getChildAt(1).performClick();
        Intent list = nextStarted();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("soup", list.getStringExtra("search_query"));
        assertEquals("Soups", list.getStringExtra("cat_name"));
        assertEquals("store-1", list.getStringExtra("cat_id"));
        assertEquals("102", list.getStringExtra("subcat_id"));

        // More videos searches the whole category, with its search_query and an empty subcat_id.
        activity.moreVideosText.performClick();
        Intent more = nextStarted();
        assertEquals("cooking", more.getStringExtra("search_query"));
        assertEquals("", more.getStringExtra("subcat_id"));

        // With the server shut down the rows can come only from the store filled by the first
        // load, and the request count stays at 1.
        server.shutdown();
        SubCatActivity again = openCategory("store-1");
        assertEquals(List.of("Pasta", "Soups"), rows(again.recyclerView));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void subCategoryErrorsShowInThePanelAndRetryLoadsOnceOnline() throws Exception {
        // Here the status 0 body has no data field at all; the panel still shows the server's
        // message.
        String[][] cases = {
                {"{\"status\":\"0\",\"message\":\"Unknown category\"}", "Unknown category"},
                {"{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}", "There is no data to display :("},
                {null, "Can't Connect to server.Please try again later"}};
        for (String[] c : cases) {
            server.enqueue(c[0] == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(c[0]));
            SubCatActivity activity = openCategory("errors");
            waitUntil(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(c[1], activity.errorText.getText().toString());
        }
        // Offline, the text is set by the time setup returns, and the count of 3 shows that no
        // request was sent.
        goOffline();
        SubCatActivity offline = openCategory("errors");
        assertEquals("Can't Connect to server.Please check your internet connection", offline.errorText.getText().toString());
        assertEquals(3, server.getRequestCount());

        goOnline();
        serve(String.format(SUBCATEGORIES, "errors"));
        offline.errorButton.performClick();
        waitUntil(() -> offline.recyclerView.getAdapter() != null);
        assertEquals(List.of("Pasta", "Soups"), rows(offline.recyclerView));
    }

    @Test
    public void videoListLoadsTheNextPageOnScrollUntilAShortPage() throws Exception {
        // Two pages queued in order: a full first page of 10 and a short second page of 3.
        serve(videos(0, 10));
        serve(videos(10, 3));
        VideoListActivity activity = openVideos();
        assertEquals("/videos?api_key=galrovio-android&search_query=pasta&cat_id=1&subcat_id=101&page=1&page_size=10",
                server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(10, activity.recyclerView.getAdapter().getItemCount());

        // Reaching the end asks for page 2, and its 3 videos make 13.
        scrollToTheEnd(activity.recyclerView);
        waitUntil(() -> activity.videos.size() == 13);
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().endsWith("&page=2&page_size=10"));
        assertEquals(13, activity.recyclerView.getAdapter().getItemCount());

        // Page 2 had 3 rows, fewer than page_size 10, so it was the last: further scrolls send
        // nothing and the count stays at 2.
        scrollToTheEnd(activity.recyclerView);
        scrollToTheEnd(activity.recyclerView);
        assertEquals(2, server.getRequestCount());
    }

    /** Lays the list out on an 800 px screen, then scrolls it as far as it goes. */
    void scrollToTheEnd(RecyclerView list) {
        // Measuring and laying out at an exact size gives the list a viewport; 100 000 px is more
        // than any list here needs, so the scroll reaches the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100_000);
        idle();
    }

    @Test
    public void videoListErrorsShowAToastOrTheErrorText() throws Exception {
        // A status 0 page shows a toast with the connection text, not the server's "Bad key"
        // message, and shows the error panel.
        serve("{\"status\":\"0\",\"message\":\"Bad key\"}");
        VideoListActivity refused = openVideos();
        assertEquals("Can't Connect to server.Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.errorLayout.getVisibility());

        // An HTTP 500 puts the connection text in the panel and hides the list.
        server.enqueue(new MockResponse().setResponseCode(500));
        VideoListActivity failed = openVideos();
        assertEquals("Can't Connect to server.Please try again later", failed.errorText.getText().toString());
        assertEquals(View.GONE, failed.recyclerView.getVisibility());
    }

    @Test
    public void aVideoPlaysInYouTubeOrTheDialogOffersToInstallIt() throws Exception {
        // With ads off the adapter has no interstitial, as checked below, so a tap starts the
        // player directly.
        setAds(false);
        // With YouTube installed, PlayVideo hands the video id to the YouTube app.
        install("com.google.android.youtube");
        serve(videos(0, 3));
        VideoListActivity activity = openVideos();
        assertEquals(List.of("Video 0 Share", "Video 1 Share", "Video 2 Share"), rows(activity.recyclerView));
        assertNull("ads are off", ((VideoAdapter) activity.recyclerView.getAdapter()).interstitialAd);

        activity.recyclerView.getChildAt(1).performClick();
        Intent play = nextStarted();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("Video 1", play.getStringExtra("title"));
        assertEquals("About 1", play.getStringExtra("description"));
        assertEquals("vid1", play.getStringExtra("video_id"));

        // Building the player shows the title and starts a vnd.youtube intent bound to the YouTube
        // package.
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        assertEquals("Video 1", ((TextView) player.findViewById(R.id.txtVideoTitle)).getText().toString());
        Intent youtube = nextStarted();
        assertEquals("vnd.youtube:vid1", youtube.getDataString());
        assertEquals("com.google.android.youtube", youtube.getPackage());

        // Without YouTube a tap opens the dialog instead. The order of stores matters: with no
        // Play Store installed the positive button opens the web page, and once
        // com.android.vending is installed at the end of the first pass it opens the market link.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).removePackage("com.google.android.youtube");
        String[] stores = {"https://play.google.com/store/apps/details?id=com.google.android.youtube",
                "market://details?id=com.google.android.youtube"};
        for (String store : stores) {
            activity.recyclerView.getChildAt(0).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(store, nextStarted().getDataString());
            install("com.android.vending");
        }

        // The negative button closes the dialog and starts nothing.
        activity.recyclerView.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void shareSendsTheWatchLinkOfItsOwnList() throws Exception {
        serve(videos(0, 2));
        VideoListActivity activity = openVideos();
        // A second list with vid5 and vid6 is opened, so a share drawn from anything but the first
        // list's own rows would not give vid1.
        serve(videos(5, 2));
        openVideos();
        rows(activity.recyclerView);
        activity.recyclerView.getChildAt(1).findViewById(R.id.txtCardVideoShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Watch \"Video 1\" on YouTube", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.youtube.com/watch?v=vid1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
