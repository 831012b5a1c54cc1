/*
 * Base for the screen tests. Before each test it builds Kumaragurave through its whole lifecycle,
 * runs AsyncTask work inline and resets the interstitial counter, so each test starts on page 0
 * with no earlier actions. Helpers drive the screen the way a user would: page switches the pager,
 * row finds a row's view, tap clicks a view in a row, and act uses one of a row's actions. Each
 * helper idles the main looper, so posted work has run before any assertion.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalmenix.osxfreeringtone.Siddhaye.InterstitialAds;
import com.zalmenix.osxfreeringtone.adapter.CategoryPagerAdapter;
import com.zalmenix.osxfreeringtone.fragment.RingtoneListFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** Opens the main screen on its first page; rows are tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screen {
    ActivityController<Kumaragurave> controller;
    Kumaragurave activity;
    RingtoneListFragment page;

    @Before
    public void openMainScreen() {
        // showCount is static and would carry over from an earlier test, changing which tap asks
        // for an ad.
        InterstitialAds.showCount = 0;
        // Background work runs on the calling thread, and idle then delivers what it posts to the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(Kumaragurave.class).setup();
        activity = controller.get();
        page = page(0);
    }

    RingtoneListFragment page(int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        // The pending fragment work runs here; before it the cached fragment can be null.
        idle();
        return (RingtoneListFragment) ((CategoryPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    View row(int position) {
        idle();
        // Only a row the RecyclerView has laid out has a holder; for any other row this throws
        // NullPointerException.
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    void tap(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        idle();
    }

    /** Opens the row's actions, taps one and closes them again. */
    void act(int row, int actionId) {
        tap(row, R.id.relativeFull);
        // The first tap put the action row just below, at row + 1; the last tap closes it, so the
        // positions are as they were.
        tap(row + 1, actionId);
        tap(row, R.id.relativeFull);
    }

    List<ShadowContentResolver.InsertStatement> inserts() {
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    /** The last file registered with MediaStore has this title, and uri is its row. */
    ShadowContentResolver.InsertStatement assertRegistered(String title, Uri uri) {
        // Only the latest insert is checked; an empty list throws IndexOutOfBoundsException.
        ShadowContentResolver.InsertStatement insert = inserts().get(inserts().size() - 1);
        assertEquals(title, insert.getContentValues().getAsString(MediaStore.MediaColumns.TITLE));
        // The uri without its id must be the table that the insert went to.
        assertEquals(insert.getUri(), ContentUris.removeId(uri));
        return insert;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
