/*
 * Tests the main screen's pages and rows through Screen's helpers. It covers the page titles and
 * the rows of each category, the rule that only one action row is open at a time, the play
 * button's preview with its equalizer and icon, the ways a preview ends, and how often an
 * interstitial is asked for. Playback uses Robolectric's ShadowMediaPlayer, which needs knowMedia
 * to describe the media before a source can be prepared. Ads are seen only through the log lines
 * the stubs write.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmenix.osxfreeringtone.adapter.CategoryPagerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class MainScreenTest extends Screen {
    @Test
    public void eachPageListsItsCategory() {
        CategoryPagerAdapter pages = (CategoryPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        // Only page 0 is open at start, so the far page 3 has not been built yet.
        assertNull(pages.getCachedFragment(3));
        String[] titles = {"Classic", "Alerts", "Alarms", "Effects"};
        String[][] rows = {{"Morning Bell", "Soft Chime"}, {"Quick Alert", "Double Beep"},
                {"Rising Alarm", "Wake Up"}, {"Blip", "Sweep"}};
        for (int position = 0; position < 4; position++) {
            // Switching the pager builds each page before its rows are read; page is the field
            // that row() uses.
            page = page(position);
            assertEquals(titles[position], pages.getPageTitle(position));
            assertEquals(2, page.adapter.getItemCount());
            for (int i = 0; i < 2; i++) {
                assertEquals(rows[position][i], ((TextView) row(i).findViewById(R.id.header_title)).getText().toString());
            }
            // Each list carries exactly one item decoration.
            assertEquals(1, page.recyclerView.getItemDecorationCount());
        }
    }

    @Test
    public void tappingRowsKeepsOneActionRowOpen() {
        // Opening row 0 puts its action row at 1, so the list holds 3 items.
        tap(0, R.id.relativeFull);
        assertActionRowAt(1, "Morning Bell");
        // the open row above closes, so the tapped row moves up to 1
        tap(2, R.id.relativeFull);
        // Position 1 is a header again, with type 0.
        assertActionRowAt(2, "Soft Chime");
        assertEquals(0, page.adapter.getItemViewType(1));
        // Tapping the open row closes it, leaving the two headers.
        tap(1, R.id.relativeFull);
        assertEquals(2, page.adapter.getItemCount());
        tap(0, R.id.relativeFull);
        assertActionRowAt(1, "Morning Bell");
    }

    private void assertActionRowAt(int position, String title) {
        assertEquals(3, page.adapter.getItemCount());
        // Type 1 is the action row, and its txt view repeats the header's title.
        assertEquals(1, page.adapter.getItemViewType(position));
        assertEquals(title, ((TextView) row(position).findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void playButtonPreviewsTheRowUntilStopped() {
        knowMedia();
        tap(1, R.id.btn_play);
        assertTrue(Kumaragurave.player.isPlaying());
        // Row 1 plays its own raw resource, soft_chime.
        assertEquals(R.raw.soft_chime, shadowOf(Kumaragurave.player).getSourceResId());
        // Only the playing row shows the equalizer and the pause icon; row 0 keeps the play icon.
        assertPlaying(1, true);
        assertPlaying(0, false);
        // A second tap on the playing row stops it instead of starting it again.
        tap(1, R.id.btn_play);
        assertFalse(Kumaragurave.player.isPlaying());
        assertPlaying(1, false);
    }

    @Test
    public void previewEndsOnCompletionOrWhenThePageIsLeft() {
        knowMedia();
        tap(0, R.id.btn_play);
        // 600 ms passes the 500 ms length that knowMedia gives, so completion fires and the row
        // goes back to its idle look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(Kumaragurave.player.isPlaying());
        assertPlaying(0, false);
        tap(0, R.id.btn_play);
        // Pausing the activity also stops a running preview.
        controller.pause();
        assertFalse(Kumaragurave.player.isPlaying());
    }

    @Test
    public void everyThirdActionAsksForAnInterstitial() {
        knowMedia();
        // Screen resets the counter, so these are taps 1 and 2 and no ad is asked for.
        tap(0, R.id.btn_play);
        tap(1, R.id.btn_play);
        assertTrue(ShadowLog.getLogsForTag("FacebookAds").isEmpty());
        // The third tap asks the Facebook stub for an interstitial, which fails.
        tap(0, R.id.btn_play);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
        // Entry 0 of StartApp is its init line, so the showAd call comes second.
        assertEquals("showAd: no ad network", ShadowLog.getLogsForTag("StartApp").get(1).msg);
        // A fourth tap does not ask again.
        tap(1, R.id.btn_play);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
    }

    private void assertPlaying(int position, boolean playing) {
        View row = row(position);
        // Playing shows the equalizer and hides moreImg; the idle row shows the reverse.
        assertEquals(playing ? View.VISIBLE : View.GONE, row.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(playing ? View.GONE : View.VISIBLE, row.findViewById(R.id.moreImg).getVisibility());
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play,
                shadowOf(((ImageView) row.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());
    }

    private static void knowMedia() {
        // Every source is 500 ms long with no preparation delay; without this the shadow player
        // cannot prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
