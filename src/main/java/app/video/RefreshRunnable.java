/*
 * Switches on SubCatActivity's swipeRefresh spinner; being a Runnable, it can be posted to a
 * view's queue instead of called at once.
 */
package app.video;

import com.galrovio.SubCatActivity;

/**
 * When run, turns on the SubCatActivity pull-to-refresh spinner.
 */
public class RefreshRunnable implements Runnable {

    public final SubCatActivity activity;

    public RefreshRunnable(SubCatActivity subCatActivity) {
        activity = subCatActivity;
    }

    @Override public void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
