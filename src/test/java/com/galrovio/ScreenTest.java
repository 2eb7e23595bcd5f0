/*
 * Base class for Robolectric screen tests. Before each test a MockWebServer starts and the
 * galrovio.api property points ServiceLocator at it; after the test the property is cleared and
 * the server shut down. Helpers queue JSON replies, switch the ads preference and the shadow
 * network state, mark packages installed, fire a pull-to-refresh, run the main looper and lay a
 * list out to read its rows.
 */
package com.galrovio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the screen tests share: a test server on this machine that the app's API points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and reply
     * queue.
     */
    protected final MockWebServer server = new MockWebServer();
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server.start();
        // Set before any screen is created; ServiceLocator reads the property on each getClient
        // call and rebuilds its client when the URL differs.
        System.setProperty("galrovio.api", server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so code running after this test falls back to the default URL.
        System.clearProperty("galrovio.api");
        server.shutdown();
    }

    protected void serve(String json) {
        // Each call queues one reply, with MockResponse's default status 200; replies are handed
        // out in the order they were queued.
        server.enqueue(new MockResponse().setBody(json));
    }

    protected void setAds(boolean on) {
        // commit rather than apply, so the value is stored before the next line reads it through
        // AdHelper.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_ads", on).commit();
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the network list and the active network are cleared, so getActiveNetworkInfo
        // returns null and shouldShowAds gives false.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void goOnline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network made active, which AdHelper counts as online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    /** What a pull on the list does: SwipeRefreshLayout has no public call that starts a refresh. */
    protected void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private mListener field; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Runs whatever the refresh posted to the main looper before the caller checks the result.
        idle();
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Lets PackageManager.getPackageInfo find the package, which YouTubeUtils.isInstalled
        // takes to mean installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, running main-looper tasks each round so Retrofit callbacks
        // arrive; the final assert fails with "timed out" if the condition never held.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        // Takes the next intent recorded by startActivity, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lays the list out tall enough to hold every row, and gives each row's text. */
    protected List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100_000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(text(list.getChildAt(i)).trim());
        return rows;
    }

    protected static String text(View view) {
        if (view instanceof TextView)
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
