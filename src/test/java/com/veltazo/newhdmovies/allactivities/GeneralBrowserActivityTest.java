/*
 * Robolectric checks of GeneralBrowserActivity, which shows a web category's link in a WebView.
 * Each case starts the test backend, clears the static click counter and reads category 501's link
 * from the test data. open() builds the activity with that link as the "link" extra. Cases then
 * work through the WebView's shadow: they check the loaded URL, feed page starts to the
 * WebViewClient to see which player screen opens, walk back through pushed history, and switch
 * connectivity to reach the no-internet view and its retry button.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.allactivities.VideoListingActivityTest.base;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralBrowserActivityTest {

    private String link;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // clickCount is static, so it survives between cases in one run; resetting it keeps a
        // count from an earlier case out of this one.
        AppUtils.clickCount = 0;
        // the "About Us" web category's link, from the home data
        link = new Gson().fromJson(TestSupport.category(501), Category.class).getLink();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** Builds the browser with the extra a web category tile sends. */
    private GeneralBrowserActivity open() {
        Intent intent = new Intent(TestSupport.context(), GeneralBrowserActivity.class).putExtra("link", link);
        // setup() takes the activity through create, start, resume and visible, so the WebView has
        // already been given the link when get() returns.
        return Robolectric.buildActivity(GeneralBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheLinkInItsWebView() {
        WebView web = open().findViewById(R.id.browser_webView_link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pagesAskingForANativePlayerOpenItWithTheIdOrUrlOfTheirQuery() {
        GeneralBrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.browser_webView_link);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Marks the WebView as having history, so a page that asks for a native player can be
        // stepped back from; the next block expects exactly one goBack call.
        shadowOf(web).setCanGoBack(true);

        // the WebView still reports the page the link was followed from
        client.onPageStarted(web, base() + "yt/watch?VideoID=yt002&WebView=false", null);
        // The VideoID value yt002 becomes the player's "videoId" extra, and the YouTube screen
        // loads it as base() + "yt/embed/yt002".
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        YouTubeFullPagePlayerActivity youTube = TestSupport.openNext(browser, YouTubeFullPagePlayerActivity.class);
        assertEquals("yt002", youTube.getIntent().getStringExtra("videoId"));
        WebView embed = youTube.findViewById(R.id.youtube_player_webview);
        assertEquals(base() + "yt/embed/yt002", shadowOf(embed).getLastLoadedUrl());

        String movie = base() + "SourceFiles/movie.mp4";
        // The movie URL is Uri.encode'd so its colon and slashes stay inside the PlayMovieUrl
        // parameter; the next check shows the browser hands it on decoded, with "random" as
        // abr_algorithm.
        client.onPageStarted(web, base() + "Pages/play.html?PlayMovieUrl=" + Uri.encode(movie) + "&WebView=false", null);
        ExoPlayerActivity exo = TestSupport.openNext(browser, ExoPlayerActivity.class);
        assertEquals(movie, exo.getIntent().getStringExtra("PlayMovieUrl"));
        assertEquals("random", exo.getIntent().getStringExtra("abr_algorithm"));
        assertEquals(movie, shadowOf((VideoView) exo.findViewById(R.id.exo_player_video_view)).getVideoURIString());

        // without WebView=false the page plays in the browser, full screen
        client.onPageStarted(web, base() + "yt/watch?VideoID=yt001", null);
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertFalse(browser.getSupportActionBar().isShowing());
    }

    @Test
    public void backWalksTheWebViewHistoryBeforeLeaving() {
        GeneralBrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.browser_webView_link);
        shadowOf(web).pushEntryToHistory(link);
        shadowOf(web).pushEntryToHistory(base() + "Pages/more.html");

        // With two pushed entries, the first back press steps back to the link and the screen
        // stays; the second finds no history left and finishes.
        browser.onBackPressed();
        assertEquals(link, web.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetViewAndRetryLoadsOnceOnline() {
        // Going offline before open() makes the activity's first load find no connection.
        TestSupport.setOffline();
        GeneralBrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.browser_webView_link);
        View noInternet = browser.findViewById(R.id.vl_no_internet_layout);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Replacing the last loaded URL with about:blank means the final check can only pass if
        // the retry loads the link again.
        web.loadUrl("about:blank");

        TestSupport.setOnline();
        browser.findViewById(R.id.vl_retry_button).performClick();
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
