/*
 * Robolectric tests drive the tip screens against a mock web server: TipsCatActivity lists
 * sub-categories and opens ItemsActivity, which lists tips and opens TipsDetailsActivity on the
 * tapped one. Each test queues a response with serve or server.enqueue before building an
 * activity, because setup() runs its creation and the first request goes out then. The test then
 * waits for an adapter or the error panel before it asserts. The extras each screen receives are
 * checked against the JSON it was served, so the three screens are tested as one path.
 */
package com.galrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapters.SubCategoryAdapter;
import app.video.model.TipsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Tip sub-categories, the tips of one, and their details. */
public class TipsTest extends ScreenTest {

    /**
     * Two sub-categories: the first has an empty imageUrl and the second has one, which the
     * recycled view holder check needs; id and keyword come back as extras of the card's intent.
     */
    static final String CATEGORIES = "{\"status\":\"1\",\"message\":\"ok\",\"data\":["
            + "{\"id\":\"11\",\"title\":\"Baking\",\"keyword\":\"bake\",\"imageUrl\":\"\"},"
            + "{\"id\":\"12\",\"title\":\"Knives\",\"keyword\":\"knife\",\"imageUrl\":\"http://localhost/knives.png\"}]}";

    /**
     * Builds a successful tips body with count entries, entry i titled "Tip i" with description
     * "Text i"; tips(2) gives Tip 0 and Tip 1, and tips(0) an empty data array.
     */
    static String tips(int count) {
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"message\":\"ok\",\"data\":[");
        // The comma goes before every entry but the first, so the array stays valid JSON.
        for (int i = 0; i < count; i++)
            json.append(i > 0 ? "," : "").append("{\"title\":\"Tip ").append(i)
                    .append("\",\"imageUrl\":\"\",\"description\":\"Text ").append(i).append("\"}");
        return json.append("]}").toString();
    }

    /**
     * Opens category "1" titled "Cooking"; setup() sends the request before returning, so a
     * response must already be queued.
     */
    TipsCatActivity openCategory() {
        Intent intent = new Intent(app, TipsCatActivity.class).putExtra("cat_id", "1").putExtra("name", "Cooking");
        return Robolectric.buildActivity(TipsCatActivity.class, intent).setup().get();
    }

    @Test
    public void subCategoriesShowAndACardOpensItsTips() throws Exception {
        setAds(false);
        serve(CATEGORIES);
        TipsCatActivity activity = openCategory();
        waitUntil(() -> activity.recyclerView.getAdapter() != null);

        // The path carries cat_id from the intent and an empty query.
        assertEquals("/tip_categories?api_key=galrovio-android&cat_id=1&query=",
                server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("Cooking", activity.toolbarTitle.getText().toString());
        assertEquals(List.of("Baking", "Knives"), rows(activity.recyclerView));
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        SubCategoryAdapter adapter = (SubCategoryAdapter) activity.recyclerView.getAdapter();
        assertNull("ads are off", adapter.interstitialAd);
        // One holder is bound first to Baking, whose image is empty, then to Knives, which has
        // one; the image must be visible again, so binding does not keep the hidden state.
        SubCategoryAdapter.SubCategoryViewHolder recycled =
                (SubCategoryAdapter.SubCategoryViewHolder) adapter.onCreateViewHolder(activity.recyclerView, 0);
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(recycled, 1);
        assertEquals("a row hidden for no image shows the next one", View.VISIBLE, recycled.imageView.getVisibility());
        // Child 1 is Knives, so its extras are id 12 and keyword knife from the JSON.
        activity.recyclerView.getChildAt(1).performClick();
        Intent items = nextStarted();
        assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("12", items.getStringExtra("cat_id"));
        assertEquals("Knives", items.getStringExtra("title"));
        assertEquals("knife", items.getStringExtra("keyword"));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subCategoryErrorsShowInThePanelAndRetryLoads() throws Exception {
        // Each row is a body, or null for an HTTP 500, with the text the panel must show: status 0
        // gives the server's message, an empty data array the no-data text, and a failed call the
        // connection text.
        String[][] cases = {
                {"{\"status\":\"0\",\"message\":\"Unknown category\",\"data\":[]}", "Unknown category"},
                {"{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}", "There is no data to display :("},
                {null, "Can't Connect to server.Please try again later"}};
        for (String[] c : cases) {
            server.enqueue(c[0] == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(c[0]));
            TipsCatActivity activity = openCategory();
            waitUntil(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(c[1], activity.errorText.getText().toString());
            if (c[0] == null) {
                // Queued before the click because retry sends its request at once; only the 500
                // case is retried.
                serve(CATEGORIES);
                activity.retryButton.performClick();
                waitUntil(() -> activity.recyclerView.getAdapter() != null);
                assertEquals(View.GONE, activity.errorLayout.getVisibility());
                assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
            }
        }

        // No wait is needed offline, since the panel is already set once setup returns; the count
        // of 4 is one request per case plus the retry, so the offline open sends none.
        goOffline();
        TipsCatActivity offline = openCategory();
        assertEquals("Can't Connect to server.Please check your internet connection", offline.errorText.getText().toString());
        assertEquals(View.VISIBLE, offline.errorLayout.getVisibility());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void tipsListShowsEveryTipWithANativeAdAfterEveryTen() throws Exception {
        // setAds is not called here and the rows show native ads, so ads are on; 25 tips give 27
        // rows, with an ad before tip 10 and another before tip 20.
        serve(tips(25));
        Intent intent = new Intent(app, ItemsActivity.class).putExtra("cat_id", "11").putExtra("title", "Baking");
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewVideo);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("/tips?api_key=galrovio-android&cat_id=11&query=", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // The ad row reads the headline, body and call to action that AdLoader here hands out,
        // which it does only for a request naming a test device.
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            if (i == 10 || i == 20)
                expected.add("Test Ad A plain test native ad. Open");
            expected.add("Tip " + i);
        }
        assertEquals(expected, rows(list));

        // Rows 0 to 9 are tips 0 to 9, row 10 is an ad and row 11 is tip 10, so row 12 is tip 11:
        // pos counts tips without ads, and the list extra holds the 25 tips only.
        list.getChildAt(12).performClick();
        Intent details = nextStarted();
        assertEquals(TipsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(11, details.getIntExtra("pos", -1));
        assertEquals(25, ((ArrayList<?>) details.getSerializableExtra("arrayList")).size());
        assertEquals("Baking", details.getStringExtra("title"));
    }

    @Test
    public void tipsErrorShowsInThePanelAndRetryOrAPullLoadsWithoutAdsWhenTheyAreOff() throws Exception {
        setAds(false);
        server.enqueue(new MockResponse().setResponseCode(500));
        Intent intent = new Intent(app, ItemsActivity.class).putExtra("cat_id", "12").putExtra("title", "Knives");
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
        View error = activity.findViewById(R.id.layoutError);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Can't Connect to server.Please try again later",
                ((TextView) activity.findViewById(R.id.txtError)).getText().toString());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // A pull to refresh with another 500 must send a second request and stop the spinner.
        server.enqueue(new MockResponse().setResponseCode(500));
        pull(swipe);
        waitUntil(() -> server.getRequestCount() == 2 && !swipe.isRefreshing());

        // The retry button with a good response hides the panel; 12 tips give 12 rows because ads
        // are off, where by the rule tested above an ad before tip 10 would make 13.
        serve(tips(12));
        activity.findViewById(R.id.btnError).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerViewVideo);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void detailsPageFromTheTappedTipOrToastWhenThereAreNone() {
        // The tips are built directly and passed as a serializable list, so this test needs no
        // server.
        ArrayList<TipsResponse.TipItem> tips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TipsResponse.TipItem tip = new TipsResponse.TipItem();
            tip.title = "Tip " + i;
            tip.description = "Text " + i;
            tips.add(tip);
        }
        Intent intent = new Intent(app, TipsDetailsActivity.class).putExtra("arrayList", tips).putExtra("pos", 2)
                .putExtra("title", "Baking");
        TipsDetailsActivity activity = Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerPreview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(text(pager).contains("Tip 2 Text 2"));
        // Moving to item 1 makes the pager, with ViewPager's default offscreen limit of one, build
        // page 0 as well, so its text now appears.
        pager.setCurrentItem(1);
        assertTrue(text(pager).contains("Tip 0 Text 0"));

        // The same intent is reused with an empty list: no adapter is set and a toast gives the
        // no-data text.
        intent.putExtra("arrayList", new ArrayList<TipsResponse.TipItem>()).putExtra("pos", 0);
        TipsDetailsActivity empty = Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup().get();
        assertNull(((ViewPager) empty.findViewById(R.id.viewPagerPreview)).getAdapter());
        assertEquals("There is no data to display :(", ShadowToast.getTextOfLatestToast());
    }
}
