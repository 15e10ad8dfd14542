/*
 * Tests DailyMotionMainActiviy and DailyMotionPlayerPage against the local backend's /dm/ routes:
 * playlist paging by page number, a search capped by its limit, tapping a row to play it, the
 * player page's loading dialog and WebView teardown, and the no-internet and error paths. setUp
 * and tearDown reset two static fields so values from one test do not reach the next. Request
 * counts checked through TestSupport.count show which pages each screen asked for.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.TestSupport.category;
import static com.veltazo.newhdmovies.TestSupport.count;
import static com.veltazo.newhdmovies.TestSupport.openCategory;
import static com.veltazo.newhdmovies.allactivities.VideoListingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DailyMotionMainActiviyTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // clickCount is a static field, so it keeps its value across tests unless it is reset
        // here.
        AppUtils.clickCount = 0;
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
        // The static player set by playAudio is cleared so the next test starts with no audio.
        MediaPlayerHolder.player = null;
    }

    /** The message of the dialog on screen, if any. */
    static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no dialog or the latest one is hidden, so the waits can poll
        // for one message on a dialog still showing.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void playlistShowsHeaderAndRowsAndPagesByNumberUntilNoMore() {
        DailyMotionMainActiviy screen = openCategory(DailyMotionMainActiviy.class, category(203));
        ListView list = screen.findViewById(R.id.videosLV);

        // 6 rows = header + 5 videos, read after pages 1 and 2 of 50 have each been asked for
        // exactly once.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals("Funny Clips", text(list, 0, R.id.video_listing_title));
        assertEquals("Funny Cats", text(list, 1, R.id.videoTitle));
        assertEquals("Funny Birds", text(list, 5, R.id.videoTitle));
        assertEquals(1, count("GET /dm/playlist/x7funny/videos?", "page=1&limit=50"));
        assertEquals(1, count("GET /dm/playlist/x7funny/videos?", "page=2&limit=50"));

        // Selecting the last row after the final page sends no request for page 3: the /dm/ count
        // stays at 2.
        list.setSelection(5);
        TestSupport.idleFor(500);
        assertEquals(2, count("/dm/"));
    }

    @Test
    public void dataLimitedSearchAsksForTheLimitOnce() {
        // Category 204 is a search for "comedy" with a limit of 2, so one page holds everything:
        // header + 2 videos = 3 rows.
        DailyMotionMainActiviy screen = openCategory(DailyMotionMainActiviy.class, category(204));
        ListView list = screen.findViewById(R.id.videosLV);

        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Office Comedy", text(list, 1, R.id.videoTitle));
        assertEquals(1, count("GET /dm/videos?", "search=comedy", "page=1&limit=2"));
        // Reaching the end asks for no further page, so only the first request is counted.
        list.setSelection(2);
        TestSupport.idleFor(500);
        assertEquals(1, count("/dm/"));
    }

    @Test
    public void tappingARowPausesTheAudioAndPlaysTheVideoInThePlayerPage() throws Exception {
        DailyMotionMainActiviy screen = openCategory(DailyMotionMainActiviy.class, category(203));
        ListView list = screen.findViewById(R.id.videosLV);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 3);
        // Starts audio through the shared holder, so the test can check that the tap pauses it.
        MediaPlayer audio = VideoListingActivityTest.playAudio();

        // Row 3 carries video x8a003, which reaches the player page as "videoId" and appears in
        // the URL its WebView loads.
        list.performItemClick(null, 3, 0);
        assertFalse(audio.isPlaying());
        DailyMotionPlayerPage player = TestSupport.openNext(screen, DailyMotionPlayerPage.class);
        assertEquals("x8a003", player.getIntent().getStringExtra("videoId"));
        WebView web = player.findViewById(R.id.daily_motion_video_player);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/x8a003"));
    }

    @Test
    public void thePlayerPageReleasesItsHiddenLoadingDialogAndPlayerWhenDestroyed() {
        ActivityController<DailyMotionPlayerPage> page = playerPage();
        WebView web = page.get().findViewById(R.id.daily_motion_video_player);
        // The finished callback hides the loading dialog, and destroy must still leave it not
        // showing and destroy the WebView.
        Dialog loading = startLoading(web);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();
        assertFalse(loading.isShowing());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void backWhileThePlayerPageLoadsClosesTheDialogAndThePage() {
        ActivityController<DailyMotionPlayerPage> page = playerPage();
        Dialog loading = startLoading(page.get().findViewById(R.id.daily_motion_video_player));
        // A full back press, down then up, sent to the loading dialog closes it and finishes the
        // player page too.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
        assertTrue(page.get().isFinishing());
    }

    private static ActivityController<DailyMotionPlayerPage> playerPage() {
        Intent intent = new Intent(TestSupport.context(), DailyMotionPlayerPage.class).putExtra("videoId", "x8a003");
        // setup runs the page through create, start and resume, so its WebView has already loaded
        // the player URL.
        return Robolectric.buildActivity(DailyMotionPlayerPage.class, intent).setup();
    }

    /** Starts the player's page load as the WebView reports it; returns the loading dialog it shows. */
    private static Dialog startLoading(WebView web) {
        // The shadow keeps the client the page set; calling its onPageStarted as the WebView would
        // makes the page show its dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unreachableServerShowsTheNoInternetViewAndRetryLoads() {
        String category = category(203);
        TestSupport.stopBackend();
        DailyMotionMainActiviy screen = openCategory(DailyMotionMainActiviy.class, category);
        // When the request cannot connect, the list is hidden and the no-internet view is shown in
        // its place.
        View noInternet = screen.findViewById(R.id.vl_no_internet_layout);
        ListView list = screen.findViewById(R.id.videosLV);

        TestSupport.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        TestSupport.startBackend();
        // After a retry with the backend up, the list returns with all 6 rows and the no-internet
        // view hides.
        screen.findViewById(R.id.vl_retry_button).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void serverErrorShowsTheDialogWhoseRetryAsksAgainAndCancelCloses() {
        // The playlist code is swapped for one the backend has no data for, so the playlist
        // request fails.
        String category = category(203).replace("\"PlayListCode\":\"x7funny\"", "\"PlayListCode\":\"no/such\"");
        DailyMotionMainActiviy screen = openCategory(DailyMotionMainActiviy.class, category);

        TestSupport.waitUntil(() -> "Please Try Again".equals(shownMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry sends the request again and shows a new dialog with the same message: 2
        // requests in all.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && "Please Try Again".equals(shownMessage()));
        assertEquals(2, count("GET /dm/playlist/no/such/videos?"));

        // The dialog's negative button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(screen::isFinishing);
    }
}
