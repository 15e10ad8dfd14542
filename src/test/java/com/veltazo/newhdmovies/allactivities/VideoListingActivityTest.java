/*
 * Robolectric tests of the video list screen against the local backend, which also answers the
 * YouTube API paths under main_url. They cover paging by page token, a one-result search that
 * jumps straight to the full-page player, and pausing background audio when a row is tapped. They
 * also cover reporting a refused API key and retrying with the key the backend answers, retrying
 * while offline, and asking again for a failed next page on scroll. setUp resets the static
 * AppUtils.clickCount and tearDown clears MediaPlayerHolder.player, so neither carries over
 * between tests. The helpers text, playAudio and base are package-visible for other tests.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.TestSupport.category;
import static com.veltazo.newhdmovies.TestSupport.count;
import static com.veltazo.newhdmovies.TestSupport.openCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppUtils.clickCount = 0;
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
        MediaPlayerHolder.player = null;
    }

    static String text(ListView list, int position, int id) {
        // Asks the adapter for a fresh row view instead of reading laid-out children, so any
        // position can be read even if it is off screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Makes SongService look running with its player playing, as the audio screens leave it. */
    static MediaPlayer playAudio() throws Exception {
        // Listing SongService among the running services makes the app's running-service check
        // find it.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(TestSupport.context(), SongService.class);
        shadowOf((ActivityManager) TestSupport.context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        // Registers a 60-second file for song.mp3 so the shadow player can accept and prepare that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Uses the shared holder's player, so the screen under test pauses this same instance.
        MediaPlayer player = MediaPlayerHolder.getPlayer();
        player.setDataSource("song.mp3");
        player.prepare();
        player.start();
        return player;
    }

    static String base() {
        return TestSupport.context().getString(R.string.main_url);
    }

    @Test
    public void playlistShowsHeaderAndRowsAndPagesByTokenUntilTheLastPage() {
        VideoListingActivity screen = openCategory(VideoListingActivity.class, category(201));
        ListView list = screen.findViewById(R.id.videosLV);

        // Seven rows are the header plus six videos: four from the first page and two from the
        // page fetched by token.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals("Movie Trailers", text(list, 0, R.id.video_listing_title));
        assertEquals("New trailers every week", text(list, 0, R.id.video_listing_description));
        assertEquals("Space Trailer", text(list, 1, R.id.videoTitle));
        assertEquals("A trip to the stars", text(list, 1, R.id.videoDiscription));
        assertEquals("Forest Trailer", text(list, 6, R.id.videoTitle));
        // Both requests carry the playlist id, key and page size, but only the second carries the
        // page token.
        assertEquals(2, count("GET /yt/playlistItems?", "playlistId=PLtrailers", "key=yt-key-1", "maxResults=50"));
        assertEquals(1, count("GET /yt/playlistItems?", "pageToken=b2Zmc2V0OjQ"));

        // Selecting the last row would trigger another load if more pages existed; the count
        // staying at 2 shows the last page asks for none.
        list.setSelection(6);
        TestSupport.idleFor(500);
        assertEquals(2, count("/yt/playlistItems"));
    }

    @Test
    public void searchWithOneVideoOpensTheFullPagePlayerAtOnce() {
        String category = category(202);
        // With playerActive set, a lone search result opens YouTubeFullPagePlayerActivity
        // directly.
        ApiConstants.playerActive = true;
        VideoListingActivity screen = openCategory(VideoListingActivity.class, category);

        // The list screen finishes itself once it has started the player.
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(1, count("GET /yt/search?", "q=cartoon", "key=yt-key-1", "maxResults=50"));
        YouTubeFullPagePlayerActivity player = TestSupport.openNext(screen, YouTubeFullPagePlayerActivity.class);
        assertEquals("yt007", player.getIntent().getStringExtra("videoId"));
        WebView web = player.findViewById(R.id.youtube_player_webview);
        assertEquals(base() + "yt/embed/yt007", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tappingARowPausesTheAudioAndOpensTheWebViewPlayer() throws Exception {
        VideoListingActivity screen = openCategory(VideoListingActivity.class, category(201));
        ListView list = screen.findViewById(R.id.videosLV);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2);
        // Audio starts after the list has loaded, so the tap below must be what pauses it.
        MediaPlayer audio = playAudio();

        // Position 0 is the header, so position 2 is the second video, yt002.
        list.performItemClick(null, 2, 0);
        assertFalse(audio.isPlaying());
        YouTubePlayerWebviewActivity player = TestSupport.openNext(screen, YouTubePlayerWebviewActivity.class);
        assertEquals(base() + "yt/embed/yt002", player.getIntent().getStringExtra("url"));
        WebView web = player.findViewById(R.id.youtube_player_webview);
        assertEquals(base() + "yt/embed/yt002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void revokedKeyIsReportedAndTheAnsweredKeyIsUsedForTheRetry() {
        String category = category(201);
        // The revoked key gets the playlist request refused, which makes the screen send a
        // YLimitExceedAPIRequest report.
        ApiConstants.youtubeApiKey = "yt-key-revoked";
        // an error status answering the report keeps the key, and Retry sends it again
        BackendServer.setBrokenService("YLimitExceedAPIRequest", 500, "error");
        VideoListingActivity screen = openCategory(VideoListingActivity.class, category);
        TestSupport.waitUntil(() -> TestSupport.received("YLimitExceedAPIRequest"));
        // Idling lets the failed report be handled before the key is checked.
        TestSupport.idleFor(500);
        assertEquals("yt-key-revoked", ApiConstants.youtubeApiKey);
        // Clearing the broken service lets the retried report succeed.
        BackendServer.setBrokenService(null, 0, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The backend's answer to the report carries yt-key-1, which the screen writes into the
        // static key field.
        TestSupport.waitUntil(() -> "yt-key-1".equals(ApiConstants.youtubeApiKey));
        // Two reports with the same key and reason: the failed one and its retry.
        assertEquals(2, count("POST /MainService/YLimitExceedAPIRequest", "APIKey=yt-key-revoked", "Reason=quotaExceeded"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Retry Soon!", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = screen.findViewById(R.id.videosLV);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        // Two requests with the new key: the first page and the page fetched by token.
        assertEquals(2, count("GET /yt/playlistItems?", "key=yt-key-1"));
    }

    @Test
    public void offlineShowsTheNoInternetViewAndRetryLoadsOnceOnline() {
        String category = category(201);
        TestSupport.setOffline();
        VideoListingActivity screen = openCategory(VideoListingActivity.class, category);
        View noInternet = screen.findViewById(R.id.vl_no_internet_layout);
        ListView list = screen.findViewById(R.id.videosLV);

        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The retry text is the same text AppUtils supplies for no internet.
        assertEquals(AppUtils.getNoInternetText(screen).toString(), ((TextView) screen.findViewById(R.id.vl_retry_text)).getText().toString());
        // A retry while still offline leaves the no-internet view shown.
        screen.findViewById(R.id.vl_retry_button).performClick();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        TestSupport.setOnline();
        screen.findViewById(R.id.vl_retry_button).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() {
        Intent intent = new Intent(TestSupport.context(), VideoListingActivity.class).putExtra("CatgeroryObject", category(201));
        // Only create() runs here, so the key can be changed before the remaining lifecycle steps.
        ActivityController<VideoListingActivity> controller = Robolectric.buildActivity(VideoListingActivity.class, intent).create();
        // the first page went out with the good key; the next page is refused
        ApiConstants.youtubeApiKey = "yt-key-revoked";
        // The rest of the lifecycle runs with the revoked key set.
        ListView list = controller.start().postCreate(null).resume().visible().get().findViewById(R.id.videosLV);
        // Waits for the next-page request, recognised by its token, to go out with the revoked
        // key.
        TestSupport.waitUntil(() -> TestSupport.received("pageToken=", "key=yt-key-revoked"));
        // Restoring the good key lets the later re-request succeed.
        ApiConstants.youtubeApiKey = "yt-key-1";
        TestSupport.idleFor(500);
        // Five rows are the header and the first page's four videos; the refused page added
        // nothing.
        assertEquals(5, list.getAdapter().getCount());
        long now = SystemClock.uptimeMillis();
        // A down, move and up sequence drags 100 pixels upward, scrolling the list, which makes
        // the screen ask for the failed page again until the count reaches 7.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
    }
}
