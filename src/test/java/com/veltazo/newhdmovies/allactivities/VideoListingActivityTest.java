package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.datamodel.AppPanel;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.InteractiveScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    /**
     * Opens the home page (scrolled to the bottom when the category is on the second page of panels)
     * and gives the category as its tile sends it (Gson JSON).
     */
    static String category(int id) {
        ActivityMain main = TestSupport.openHome();
        List<AppPanel> panels = ReflectionHelpers.getField(main, "panelItems");
        if (find(panels, id) == null) {
            ((InteractiveScrollView) main.findViewById(R.id.main_scroll_view)).getOnBottomReachedListener().onBottomReached();
            TestSupport.waitUntil(() -> find(panels, id) != null);
        }
        return new Gson().toJson(find(panels, id));
    }

    private static Category find(List<AppPanel> panels, int id) {
        return panels.stream().flatMap(panel -> panel.getPanel().getItems().stream()).map(CategoryListItem::getCategory)
                .filter(c -> c != null && c.getCategoryId() == id).findFirst().orElse(null);
    }

    /** Builds a list screen with the extras a category tile sends. */
    static <T extends Activity> T open(Class<T> screen, String category) {
        Intent intent = new Intent(TestSupport.context(), screen)
                .putExtra("CatgeroryObject", category).putExtra("source", 200);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Backend requests since the given count that hold every part. */
    static long count(int since, String... parts) {
        List<String> requests = BackendServer.requests();
        return requests.subList(since, requests.size()).stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }

    /** Makes SongService look running with its player playing, as the audio screens leave it. */
    static MediaPlayer playAudio() throws Exception {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(TestSupport.context(), SongService.class);
        shadowOf((ActivityManager) TestSupport.context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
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
        String category = category(201);
        int since = BackendServer.requests().size();
        VideoListingActivity screen = open(VideoListingActivity.class, category);
        ListView list = screen.findViewById(R.id.videosLV);

        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals("Movie Trailers", text(list, 0, R.id.video_listing_title));
        assertEquals("New trailers every week", text(list, 0, R.id.video_listing_description));
        assertEquals("Space Trailer", text(list, 1, R.id.videoTitle));
        assertEquals("A trip to the stars", text(list, 1, R.id.videoDiscription));
        assertEquals("Forest Trailer", text(list, 6, R.id.videoTitle));
        assertEquals(2, count(since, "GET /yt/playlistItems?", "playlistId=PLtrailers", "key=yt-key-1", "maxResults=50"));
        assertEquals(1, count(since, "GET /yt/playlistItems?", "pageToken=b2Zmc2V0OjQ"));

        list.setSelection(6);
        TestSupport.waitUntil(() -> true);
        assertEquals(2, count(since, "/yt/playlistItems"));
    }

    @Test
    public void searchWithOneVideoOpensTheFullPagePlayerAtOnce() {
        String category = category(202);
        ApiConstants.playerActive = true;
        int since = BackendServer.requests().size();
        VideoListingActivity screen = open(VideoListingActivity.class, category);

        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(1, count(since, "GET /yt/search?", "q=cartoon", "key=yt-key-1", "maxResults=50"));
        YouTubeFullPagePlayerActivity player = TestSupport.openNext(screen, YouTubeFullPagePlayerActivity.class);
        assertEquals("yt007", player.getIntent().getStringExtra("videoId"));
        WebView web = player.findViewById(R.id.youtube_player_webview);
        assertEquals(base() + "yt/embed/yt007", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tappingARowPausesTheAudioAndOpensTheWebViewPlayer() throws Exception {
        VideoListingActivity screen = open(VideoListingActivity.class, category(201));
        ListView list = screen.findViewById(R.id.videosLV);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2);
        MediaPlayer audio = playAudio();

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
        ApiConstants.youtubeApiKey = "yt-key-revoked";
        int since = BackendServer.requests().size();
        VideoListingActivity screen = open(VideoListingActivity.class, category);

        TestSupport.waitUntil(() -> "yt-key-1".equals(ApiConstants.youtubeApiKey));
        assertEquals(1, count(since, "POST /MainService/YLimitExceedAPIRequest", "APIKey=yt-key-revoked", "Reason=quotaExceeded"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Retry Soon!", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = screen.findViewById(R.id.videosLV);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals(2, count(since, "GET /yt/playlistItems?", "key=yt-key-1"));
    }

    @Test
    public void offlineShowsTheNoInternetViewAndRetryLoadsOnceOnline() {
        String category = category(201);
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        TestSupport.setOffline();
        int since = BackendServer.requests().size();
        VideoListingActivity screen = open(VideoListingActivity.class, category);
        View noInternet = screen.findViewById(R.id.vl_no_internet_layout);
        ListView list = screen.findViewById(R.id.videosLV);

        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.vl_retry_text)).getText().toString().isEmpty());
        screen.findViewById(R.id.vl_retry_button).performClick();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.vl_retry_button).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(count(since, "/yt/playlistItems") >= 1);
    }
}
