/*
 * Robolectric tests that drive the search screen against the local test backend. Each test opens
 * the screen, either from the first home banner or with a toolbar-style ACTION_SEARCH intent, and
 * waits for the grid to fill. It then checks the SearchCall request, the tiles shown, and what
 * tapping a tile, the retry view or the maintenance dialog does. setUp starts the backend and
 * tearDown stops it, so a test that stops it midway has to start it again before retrying.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.allactivities.MoreDetailActivityTest.tileNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchCategoriesActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void searchBannerAsksItsKeywordAndShowsTheMatchingCategoriesAndPackages() {
        ActivityMain main = TestSupport.openHome();
        ViewGroup banners = main.findViewById(R.id.bannerPager);
        // Clicking the first banner's image starts the search screen, and openNext builds that
        // activity from the intent it started.
        banners.getChildAt(0).findViewById(R.id.bannerImg).performClick();
        SearchCategoriesActivity search = TestSupport.openNext(main, SearchCategoriesActivity.class);
        GridView grid = search.findViewById(R.id.panelGridView);
        // Tiles arrive only after the SearchCall reply is handled, so the test polls rather than
        // asserting at once.
        TestSupport.waitUntil(() -> grid.getChildCount() > 0);

        // The banner supplies the keyword movie, which the screen sends in the SearchCall request
        // body.
        assertTrue(TestSupport.received("SearchCall", "Keyword=movie&"));
        // The package "Movie Player" (sort order 1) comes before the categories.
        assertEquals(Arrays.asList("<app>", "Movie Trailers", "Movie Guides", "Find Movies"), tileNames(grid));
        // For a package tile the keyword field holds the package name, which tapping later turns
        // into a store link.
        assertEquals("com.example.movieplayer", ((Category) grid.getItemAtPosition(0)).getKeyword());
    }

    @Test
    public void toolbarSearchForAKeywordMatchingNothingShowsNoTiles() {
        TestSupport.openHome();
        SearchCategoriesActivity search = openToolbarSearch("zzz");
        GridView grid = search.findViewById(R.id.panelGridView);
        // No child ever appears for an empty result, so the test waits on the grid becoming
        // visible instead.
        TestSupport.waitUntil(() -> grid.getVisibility() == View.VISIBLE);

        assertTrue(TestSupport.received("SearchCall", "Keyword=zzz&"));
        // An empty result leaves the grid with no adapter at all, not an empty one.
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void tappingATileOpensTheScreenOfItsTypeOrTheApp() {
        TestSupport.openHome();
        // Only musicbox is installed, so its tile launches that app's class while the other two
        // packages open their store pages.
        TestSupport.installApp("com.example.musicbox");
        // Flat pairs of tile name and the text describe() gives for the intent that tile starts.
        String[] expectations = {
                "Movie Trailers", "VideoListingActivity", "Cartoon Classics", "VideoListingActivity",
                "Comedy Picks", "DailyMotionMainActiviy", "Movie Guides", "PdfListingActivity",
                "Soundtracks", "AudioListingActivity", "Piano Search", "SoundCloudAudioListingActivity",
                "About Us", "GeneralBrowserActivity link=" + TestSupport.context().getString(R.string.main_url) + "Pages/about.html",
                "Featured Video", "YouTubeFullPagePlayerActivity videoId=yt002",
                "Find Movies", "SearchCategoriesActivity searchKeyword=movie",
                "Music Box", "com.example.musicbox.Main",
                "Movie Player", "market://details?id=com.example.movieplayer",
                "Photo Studio", "market://details?id=com.example.photostudio"};
        Map<String, String> expected = new HashMap<>();
        // Stepping by two reads name and expectation together, so the array must have an even
        // length or expectations[i + 1] throws.
        for (int i = 0; i < expectations.length; i += 2) {
            expected.put(expectations[i], expectations[i + 1]);
        }

        // The one-letter keyword o matches every tile named in the table above.
        SearchCategoriesActivity search = openToolbarSearch("o");
        GridView grid = search.findViewById(R.id.panelGridView);
        TestSupport.waitUntil(() -> grid.getChildCount() > 0);
        // Ten categories of every kind but images (covered by the "More" page's test), three packages.
        assertEquals(13, grid.getChildCount());
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Category category = (Category) grid.getItemAtPosition(i);
            grid.getChildAt(i).findViewById(R.id.categoryThumb).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own tap.
            Intent intent = shadowOf(search).getNextStartedActivity();
            // The tile name is the failure message, so a mismatch says which tile went wrong.
            assertEquals(category.getName(), expected.get(category.getName()), describe(intent));
            // Only intents aimed at this app's own screens carry the category as JSON; store links
            // and the other app's launch are skipped.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(search.getPackageName())) {
                // The trailing comma pins the whole id, so a category with ID 2 would not match
                // text holding "ID":20.
                assertTrue(intent.getStringExtra("CatgeroryObject").contains("\"ID\":" + category.getCategoryId() + ","));
            }
            opened.add(category.getName());
        }
        // With 13 children and 13 expected names, equal sets mean each expected tile was shown and
        // tapped.
        assertEquals(expected.keySet(), opened);
    }

    @Test
    public void failedConnectionShowsTheNoInternetViewWhoseRetryReloads() {
        TestSupport.openHome();
        // The backend stops after home has loaded, so only the search request fails.
        TestSupport.stopBackend();
        SearchCategoriesActivity search = openToolbarSearch("movie");
        View noInternet = search.findViewById(R.id.more_list_no_internet_layout);
        GridView grid = search.findViewById(R.id.panelGridView);
        TestSupport.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        TestSupport.startBackend();
        search.findViewById(R.id.more_list_retry_button).performClick();
        // Four tiles, the same result the banner test gets for movie.
        TestSupport.waitUntil(() -> grid.getChildCount() == 4);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void unreadableReplyShowsTheMaintenanceDialogWhoseRetryReloadsAndCancelCloses() {
        TestSupport.openHome();
        // A 200 reply holding an empty JSON array must bring up the maintenance dialog rather than
        // an empty grid.
        BackendServer.setBrokenService("SearchCall", 200, "[]");
        SearchCategoriesActivity search = openToolbarSearch("movie");
        // Passing null accepts any dialog; later calls pass the previous dialog so that a new one
        // is awaited.
        AlertDialog first = TestSupport.awaitMaintenanceDialog(null);
        assertEquals(1, TestSupport.count("SearchCall"));

        // The positive button retries, which the request count rising to 2 confirms.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog second = TestSupport.awaitMaintenanceDialog(first);
        assertEquals(2, TestSupport.count("SearchCall"));
        assertFalse(search.isFinishing());

        // The negative button closes the screen.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(search::isFinishing);
    }

    /** Starts the screen with the intent a toolbar search sends. */
    private static SearchCategoriesActivity openToolbarSearch(String query) {
        // Mirrors the system search intent: ACTION_SEARCH with the text in SearchManager.QUERY.
        // setup() then runs the activity through create, start and resume.
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(TestSupport.context(), SearchCategoriesActivity.class)
                .putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
    }

    /** The started screen with the tile's extras, or the address opened. */
    private static String describe(Intent intent) {
        // A null component marks an implicit intent, such as a store link, which is described by
        // its data URI.
        if (intent.getComponent() == null) {
            return intent.getDataString();
        }
        // Strips this app's package prefix so its own screens read as bare class names, while
        // another app's class (com.example.musicbox.Main) keeps its full name.
        String text = intent.getComponent().getClassName().replace(SearchCategoriesActivity.class.getPackage().getName() + ".", "");
        for (String key : new String[] {"link", "videoId", "searchKeyword"}) {
            // Missing extras add nothing; "Find Movies", for example, yields
            // "SearchCategoriesActivity searchKeyword=movie".
            text += intent.hasExtra(key) ? " " + key + "=" + intent.getStringExtra(key) : "";
        }
        return text;
    }
}
