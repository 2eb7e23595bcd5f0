/*
 * Runs one screen as a JUnit test under Robolectric. It builds the intent from system properties
 * and sets the activity up, then pumps the main looper until the list has an adapter, the error
 * panel shows or 15 seconds pass. It prints the toolbar title, then either the error text or one
 * line per row, gathered by walking each row's views for TextView text.
 */
package com.galrovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric. It opens the entry screen given by -Dscreen
 * (TipsCatActivity or SubCatActivity) for the category -Dcat (named -Dname, searched as -Dquery)
 * against the server at -Dgalrovio.api, waits until its list has loaded, and prints the toolbar
 * title and each row's text. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        // Registers Picasso's content provider, which Picasso.get() relies on for its context when
        // the adapters load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // With no properties set, cat is "1" and name becomes "Category 1".
        String cat = System.getProperty("cat", "1"), name = System.getProperty("name", "Category " + cat);
        // Any value other than exactly SubCatActivity, including none, opens TipsCatActivity.
        Class<? extends Activity> screen = "SubCatActivity".equals(System.getProperty("screen"))
                ? SubCatActivity.class : TipsCatActivity.class;
        // The name goes out under both name and cat_name, so either screen finds it; search_query
        // defaults to an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cat_id", cat)
                .putExtra("name", name).putExtra("cat_name", name)
                .putExtra("search_query", System.getProperty("query", ""));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewSubCat);
        View error = activity.findViewById(R.id.layoutError);
        long deadline = System.currentTimeMillis() + 15_000;
        // Idling the looper delivers the Retrofit callbacks posted to the main thread, and the
        // sleep leaves the network thread time to answer between rounds.
        while (list.getAdapter() == null && error.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        if (list.getAdapter() == null) {
            System.out.println("(no list) " + ((TextView) activity.findViewById(R.id.txtError)).getText());
            return;
        }
        // A RecyclerView has no children until it is measured and laid out; the exact
        // 100,000-pixel height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100_000);
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("- " + texts(list.getChildAt(i)).trim());
    }

    private static String texts(View view) {
        // A TextView ends the walk with its text and a trailing space; any other view contributes
        // its children's texts in order.
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
