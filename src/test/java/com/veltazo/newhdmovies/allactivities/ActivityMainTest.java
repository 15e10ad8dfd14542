/*
 * Robolectric tests drive ActivityMain against the local backend, which is started before each
 * test and stopped after it. Each test opens the page and reads the panel rows through helpers
 * that idle the main looper first. TestSupport.count checks which backend requests the page made,
 * and the shadow's next started intent checks which screen a tap opened. The tests cover page zero
 * and its cache, paging by scroll, pull-to-refresh, the offline and maintenance paths, the drawer
 * and toolbar menu, popups and the panels' taps. ManifestSearchManager stands in for the platform
 * SearchManager in the search test.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.NewsArticle;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.config.AppConfig;
import backend.BackendServer;

/** The main page: home data, paging, offline, drawer and menu, popups, and the panels' taps. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Every test starts with the backend up; a test that stops it need not restart it, because
     * tearDown stops it again either way.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // setSuspended is called on the class, so the flag outlives a single test unless it is
        // cleared here, before the server stops.
        BackendServer.setSuspended(false);
        TestSupport.stopBackend();
    }

    @Test
    public void homeShowsPageZeroWithTitleThemeSliderAndOneRowPerPanelThenFromTheCache() {
        ActivityMain main = TestSupport.openHome();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        // The toolbar background is read as a ColorDrawable, so this cast fails if the theme gives
        // the toolbar any other drawable kind.
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) toolbar.getBackground()).getColor());
        // The slider adapter holds one page per slider item in the reply, three here, and the
        // indicator is shown beside it.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.bannerPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());
        // Page zero yields four panel rows; panelTitles takes each title from whichever heading
        // view the row's layout has.
        assertEquals(Arrays.asList("Top Picks", "Movie News", "Trailer of the Week", "Soundtracks"), panelTitles(main));

        // the strip: six categories and the app package by sort order, then the "more" tile
        RecyclerView tiles = row(main, 0).findViewById(R.id.panelCategoriesRV);
        // 8 = six category tiles + one app tile + the trailing "more" tile, which the adapter adds
        // after the reply's items.
        assertEquals(8, tiles.getAdapter().getItemCount());
        assertEquals("Movie Trailers", ((TextView) tiles.getChildAt(0).findViewById(R.id.categoryName)).getText().toString());
        // Only laid-out children have view holders, so the strip scrolls to the last position and
        // waits until that holder is bound before reading it.
        tiles.scrollToPosition(7);
        TestSupport.waitUntil(() -> tiles.findViewHolderForAdapterPosition(7) != null);
        assertNotNull(tiles.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.category_more_image));
        // No SAppTest request is made while the home page loads.
        assertEquals(0, count("SAppTest"));

        // the next start shows the saved reply, and keeps it when the server cannot be reached
        TestSupport.stopBackend();
        // Built directly with the backend already stopped; the wait only lasts until the refresh
        // spinner stops, whether or not the request succeeded.
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestSupport.waitUntil(() -> !again.swipeRefresh.isRefreshing());
        // The same titles as the first instance, with no server reachable, show that the panels
        // came from the reply saved by the earlier load.
        assertEquals(panelTitles(main), panelTitles(again));
        // Because the cached reply filled the page, the failed request does not bring up the
        // no-internet view.
        assertEquals(View.GONE, again.findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAnEmptyOneAndRefreshReloadsPageZero() {
        ActivityMain main = TestSupport.openHome();
        // loadPageOne scrolls to the bottom and waits for 8 rows, i.e. page zero's 4 followed by
        // page one's 4.
        loadPageOne(main);
        assertEquals(Arrays.asList("Wallpapers", "Headlines", "Browse"), panelTitles(main).subList(4, 7));
        // the tabs row (no title of its own) shows its tabs, all but the trailing "more" item
        assertEquals(4, ((RecyclerView) row(main, 7).findViewById(R.id.tabsRecyclerView)).getAdapter().getItemCount());

        // A second scroll asks for the next page, which comes back empty; the load-more footer
        // hides once that reply is handled.
        scrollToBottom(main);
        TestSupport.waitUntil(() -> main.findViewById(R.id.LoadMoreLayout).getVisibility() == View.GONE);
        // After the empty page, scrolling to the bottom again must send no further home request,
        // so the count taken here is unchanged 500 ms later.
        long asked = count("GetDataHomePage");
        scrollToBottom(main);
        TestSupport.idleFor(500);
        assertEquals(asked, count("GetDataHomePage"));

        // Counts only the page-zero requests, by matching the page number in the request body.
        long firstPages = count("GetDataHomePage", "\"PNo\":\"0\"");
        pullToRefresh(main);
        // The refresh replaces all 8 rows with page zero's 4 rather than appending to them.
        assertEquals(4, panels(main).getAdapter().getItemCount());
        assertEquals(firstPages + 1, count("GetDataHomePage", "\"PNo\":\"0\""));
        // Page one loads again after the refresh, so the stop set by the earlier empty page does
        // not block paging any more.
        loadPageOne(main);
    }

    @Test
    public void aPanelWithoutContentOnTheNextPageShowsTheLoadingRow() {
        ActivityMain main = TestSupport.openHome();
        // The next page's reply holds one panel with an ID and nothing else.
        BackendServer.setBrokenService("GetDataHomePage", 200, "{\"AppPanels\":[{\"PanelID\":99}]}");
        scrollToBottom(main);
        // 5 rows = page zero's 4 + the panel without content, which is still added.
        TestSupport.waitUntil(() -> panels(main).getAdapter().getItemCount() == 5);
        // Such a row is drawn with a progress bar instead of items.
        assertNotNull(row(main, 4).findViewById(R.id.progressBar1));
    }

    @Test
    public void withoutNetworkOrServerAndNoCacheTheNoInternetViewRetriesOnceReachable() {
        // Offline with no saved reply, the page has nothing to show, so the no-internet view
        // appears at once after setup.
        TestSupport.setOffline();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View noInternet = main.findViewById(R.id.no_internet_layout);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(AppUtils.getNoInternetText(main).toString(), ((TextView) main.findViewById(R.id.retry_text)).getText().toString());
        // A retry while still offline sends no request at all: the count stays 0 after the looper
        // idles.
        main.findViewById(R.id.retry_button).performClick();
        idle();
        assertEquals(0, count("GetDataHomePage"));

        // online but the server unreachable: the failed request shows the view again
        TestSupport.setOnline();
        TestSupport.stopBackend();
        main.findViewById(R.id.retry_button).performClick();
        TestSupport.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);

        TestSupport.startBackend();
        main.findViewById(R.id.retry_button).performClick();
        // The adapter is null until the first successful load, so the wait checks for null before
        // counting rows.
        TestSupport.waitUntil(() -> panels(main).getAdapter() != null && panels(main).getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void anErrorStatusOrUnreadableHomeReplyShowsTheMaintenanceDialogWhoseRetryAsksAgainAndCancelCloses() {
        // An error status is handled as a server problem: the maintenance dialog is shown instead
        // of the no-internet view.
        BackendServer.setBrokenService("GetDataHomePage", 500, "error");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        AlertDialog first = TestSupport.awaitMaintenanceDialog(null);
        // With the dialog up, the no-internet view, the loading spinner and the refresh spinner
        // are all off.
        assertEquals(View.GONE, main.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loadingProgress).getVisibility());
        assertFalse(main.swipeRefresh.isRefreshing());

        // A 200 reply whose body is a JSON array is unreadable as a home reply, so the retry ends
        // in the same dialog; 2 requests = first load + retry.
        BackendServer.setBrokenService("GetDataHomePage", 200, "[]");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog second = TestSupport.awaitMaintenanceDialog(first);
        assertEquals(2, count("GetDataHomePage"));
        assertFalse(main.isFinishing());

        // The negative button finishes the activity instead of retrying.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(main::isFinishing);
    }

    @Test
    public void aHomeReplyWithANullPanelListAsksForARetryAndAPullToRefreshThenLoadsThePanels() throws Exception {
        // The backend's own stub data file is read, and its App object is served with AppPanels
        // set to JSON null.
        JsonObject app = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("App");
        app.add("AppPanels", JsonNull.INSTANCE);
        BackendServer.setBrokenService("GetDataHomePage", 200, app.toString());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // A reply with no panel list shows this message dialog instead of the maintenance one.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Data will be available soon!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // Passing nulls removes the override, so the next request gets the normal stub reply and
        // refresh fills 4 rows.
        BackendServer.setBrokenService(null, 0, null);
        pullToRefresh(main);
        assertEquals(4, panels(main).getAdapter().getItemCount());
    }

    @Test
    public void theBottomBannerIsTheConfiguredNetworksAskedForAnAdWithTheStoredId() {
        ActivityMain main = TestSupport.openHome();
        // The bottom banner container holds the ad view as its first child.
        assertTrue(((ViewGroup) main.findViewById(R.id.main_bottom_banner_ad)).getChildAt(0) instanceof AdView);
        // The ad request is logged under the "Ads" tag, and the log line ends with the ad unit id
        // the app read from its stored config.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.endsWith("ad unit stand-in-admob-banner")));
    }

    @Test
    public void drawerItemsOpenTheDisclaimerShareAndRate() {
        ActivityMain main = TestSupport.openHome();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer item is run through its menu, as a tap would, and the activity it starts is
        // then opened with openNext.
        nav.getMenu().performIdentifierAction(R.id.nav_discalimer, 0);
        DisclaimerActivity disclaimer = TestSupport.openNext(main, DisclaimerActivity.class);
        assertEquals("All videos, music and images in this app belong to their owners.",
                ((TextView) disclaimer.findViewById(R.id.disclaimer_text)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser, and the share intent itself travels in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared text = app name, a space, then the Play store link ending in this package's name.
        assertEquals(main.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The toolbar share action also starts a chooser; each getNextStartedActivity call takes
        // the next queued intent.
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rate opens the store by its market URI for the app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitAndBackAskForARatingUntilOneIsGivenThenClose() {
        ActivityMain main = TestSupport.openHome();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        // Exit does not close at once while no rating is stored; it shows the rating dialog first.
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate " + main.getString(R.string.app_name), shadowOf(rating).getTitle().toString());
        // Dismissing that dialog stores nothing, so back shows a fresh rating dialog and the
        // activity stays open.
        rating.dismiss();
        main.onBackPressed();
        assertNotSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());

        // The positive button stores "rating" as true in the app prefs; idling lets the click's
        // posted work run before the read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppUtils.readBoolean(main, AppConfig.prefsFileName, "rating"));
        // Once a rating is stored, back finishes the page without asking.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = ManifestSearchManager.class)
    public void theSearchItemSendsTheTypedQueryToTheSearchScreen() {
        ActivityMain main = TestSupport.openHome();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The item's action view is expanded first so the SearchView is in use; setQuery with
        // submit true hands the text to the search system.
        toolbar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("matrix", true);
        // The submitted query arrives at SearchCategoriesActivity as an ACTION_SEARCH intent with
        // the text in SearchManager.QUERY.
        Intent search = next(main, SearchCategoriesActivity.class);
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("matrix", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void aSuspendedReplyAsksForThePopupWhoseButtonOpensItsLink() {
        // the platform installs the manifest's providers at start; Picasso takes its context from its own
        Robolectric.setupContentProvider(PicassoProvider.class);
        // With the backend's suspended flag set, the home reply leads the page to show the service
        // notice popup.
        BackendServer.setSuspended(true);
        ActivityMain main = TestSupport.openHome();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Service notice", shadowOf(popup).getTitle().toString());
        // The popup's body text comes from the reply and is shown in the dialog's custom layout.
        assertEquals("This version is paused. Please get the new player.",
                ((TextView) popup.findViewById(R.id.suspendText)).getText().toString());
        // Picasso hands its results over in batches 200 ms apart: the clock has to move on
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The loop ends once the image has been delivered into the popup and made visible.
            return popup.findViewById(R.id.suspendImage).getVisibility() == View.VISIBLE;
        });

        // The popup's button opens the store page for the package named in the reply.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.movieplayer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBatteryPromptShowsOnTheFirstLoadWithOptimisationOnThenEverySixthLoad() {
        // While the app is exempt from battery optimisation, the first load shows no prompt.
        PowerManager power = (PowerManager) TestSupport.context().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(TestSupport.context().getPackageName(), true);
        ActivityMain main = TestSupport.openHome();
        assertEquals(0, batteryPrompts().size());

        // With the exemption off, refresh 1 shows a prompt, refreshes 2-6 add none, and refresh 7
        // adds the second: counts 1,1,1,1,1,1,2. getShownDialogs keeps dismissed dialogs too, so
        // the list only grows.
        shadowOf(power).setIgnoringBatteryOptimizations(main.getPackageName(), false);
        for (int load = 1; load <= 7; load++) {
            pullToRefresh(main);
            assertEquals(load == 7 ? 2 : 1, batteryPrompts().size());
        }
        ((androidx.appcompat.app.AlertDialog) batteryPrompts().get(1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive click's work run; it requests the exemption through the
        // settings action with a package: URI for this app.
        idle();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + main.getPackageName(), request.getDataString());
    }

    // ---- panel taps (PanelRecycleviewAdapter and the tile, tab and slider adapters it builds)

    @Test
    public void categoryTilesTabsAndMoreOpenTheirScreens() {
        // Each screen opened from a panel gets the tapped category as JSON and source 200, checked
        // by assertCategoryScreen.
        ActivityMain main = TestSupport.openHome();
        RecyclerView strip = row(main, 0).findViewById(R.id.panelCategoriesRV);
        // The first tile, category 201, opens the video listing.
        strip.getChildAt(0).findViewById(R.id.categoryThumb).performClick();
        assertCategoryScreen(main, VideoListingActivity.class, 201);

        strip.scrollToPosition(7);
        TestSupport.waitUntil(() -> strip.findViewHolderForAdapterPosition(7) != null);
        // The "more" tile opens the panel's detail list with the panel's ID, name and description
        // taken from the first row's panel.
        strip.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent more = next(main, MoreDetailActivity.class);
        assertEquals(1, more.getIntExtra("panelID", -1));
        assertEquals("Top Picks", more.getStringExtra("panelName"));
        assertEquals("Our favourites", more.getStringExtra("panelDes"));

        // Row 6 (Browse) and row 7 (the tabs row) only exist after page one; tab 1 there is
        // category 203.
        loadPageOne(main);
        ((RecyclerView) row(main, 6).findViewById(R.id.panelCategoriesRV)).getChildAt(0).findViewById(R.id.categoryThumb).performClick();
        assertCategoryScreen(main, ImageListingActivity.class, 102);
        ((RecyclerView) row(main, 7).findViewById(R.id.tabsRecyclerView)).getChildAt(1).findViewById(R.id.tabNameTV).performClick();
        assertCategoryScreen(main, DailyMotionMainActiviy.class, 203);
    }

    @Test
    public void newsVideoAudioAndWallpaperRowsOpenTheirScreens() {
        ActivityMain main = TestSupport.openHome();
        // The first news item opens the detail screen with the whole NewsArticle passed as a
        // Serializable extra.
        tapItem(row(main, 1).findViewById(R.id.news_panel_RV), 0);
        assertEquals("Summer films announced", ((NewsArticle) next(main, NewsDetailActivity.class).getSerializableExtra("news")).getTitle());
        // The video row's image opens the web player with a URL built from the main_url string
        // plus the embed path and video id.
        row(main, 2).findViewById(R.id.video_panel_imageview).performClick();
        assertEquals(main.getString(R.string.main_url) + "yt/embed/yt001", next(main, YouTubePlayerWebviewActivity.class).getStringExtra("url"));
        // Item 1 of the audio row is category 401 and opens the audio listing.
        tapItem(row(main, 3).findViewById(R.id.audio_panel_RV), 1);
        assertCategoryScreen(main, AudioListingActivity.class, 401);

        loadPageOne(main);
        // The wallpaper row's first image opens the detail screen with the image name, its source,
        // all 7 image names of the row and the wallpaper category.
        row(main, 4).findViewById(R.id.panel_row_first_image).performClick();
        Intent wallpaper = next(main, DetailWallpaperScreenActivity.class);
        assertEquals("n1.png", wallpaper.getStringExtra("imagename"));
        assertEquals("nature", wallpaper.getStringExtra("sourcename"));
        assertEquals(7, wallpaper.getStringArrayListExtra("allimages").size());
        assertEquals(101, wallpaper.getIntExtra("wallpaperCategoryId", -1));
    }

    @Test
    public void anAppTileOpensTheStorePageOrTheInstalledAppAndASliderItemItsSearch() {
        ActivityMain main = TestSupport.openHome();
        // Tile 2 of the first strip is the app package tile.
        View appTile = ((RecyclerView) row(main, 0).findViewById(R.id.panelCategoriesRV)).getChildAt(2).findViewById(R.id.categoryThumb);
        appTile.performClick();
        // While the package is not installed, the tile opens its store page.
        assertEquals("market://details?id=com.example.movieplayer", shadowOf(main).getNextStartedActivity().getDataString());

        // Once the package is installed with a launchable activity, the same tile starts that
        // app's component directly.
        ComponentName player = TestSupport.installApp("com.example.movieplayer");
        appTile.performClick();
        assertEquals(player, shadowOf(main).getNextStartedActivity().getComponent());

        ((ViewPager) main.findViewById(R.id.bannerPager)).getChildAt(0).findViewById(R.id.bannerImg).performClick();
        // A slider item opens the search screen with its keyword in "searchKeyword".
        assertEquals("movie", next(main, SearchCategoriesActivity.class).getStringExtra("searchKeyword"));
    }

    // ---- helpers

    private static RecyclerView panels(ActivityMain main) {
        return main.findViewById(R.id.panelListView);
    }

    private static View row(ActivityMain main, int position) {
        // Idling first lets pending adapter changes and layout run; the result throws
        // NullPointerException if the position has no bound holder.
        idle();
        return panels(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> panelTitles(ActivityMain main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panels(main).getAdapter().getItemCount(); i++) {
            View row = row(main, i);
            // Rows use one of two title views depending on their layout, so the view to read is
            // chosen per row.
            titles.add(((TextView) row.findViewById(row.findViewById(R.id.panelName) != null ? R.id.panelName : R.id.panel_row_text_heading)).getText().toString());
        }
        return titles;
    }

    /** Scrolls the main page to its bottom, as a user reaching the end of the panels. */
    private static void scrollToBottom(ActivityMain main) {
        idle();
        View scroll = main.findViewById(R.id.main_scroll_view);
        // Scrolling to the top first makes the next scroll a real change even when the view
        // already sits at the bottom, so the page's scroll handling runs each time.
        scroll.scrollTo(0, 0);
        // A very large offset stands for the bottom of any content height.
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
    }

    private static void loadPageOne(ActivityMain main) {
        scrollToBottom(main);
        TestSupport.waitUntil(() -> panels(main).getAdapter().getItemCount() == 8);
    }

    /** Runs the pull-to-refresh listener the page set, as the swipe gesture ends in it; waits for the reload. */
    private static void pullToRefresh(ActivityMain main) {
        // A reload sets a new adapter on the panel list, so a different adapter object marks the
        // reload as done.
        RecyclerView.Adapter<?> shown = panels(main).getAdapter();
        try {
            // The listener sits in a private field of SwipeRefreshLayout; calling it directly does
            // what the end of a swipe does, and a missing field fails the test.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TestSupport.waitUntil(() -> panels(main).getAdapter() != shown);
    }

    private static void tapItem(RecyclerView list, int position) {
        // TestSupport.tap taps the item view inside its list.
        TestSupport.tap(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Intent next(ActivityMain main, Class<?> screen) {
        // Takes the next queued started intent and checks its target class; each call consumes one
        // intent, so assertions must follow the start order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertCategoryScreen(ActivityMain main, Class<?> screen, int categoryId) {
        Intent intent = next(main, screen);
        // The category is passed as JSON under "CatgeroryObject" and read back with Gson; source
        // 200 marks a start from the main page.
        assertEquals(categoryId, new Gson().fromJson(intent.getStringExtra("CatgeroryObject"), Category.class).getCategoryId());
        assertEquals(200, intent.getIntExtra("source", -1));
    }

    private static void idle() {
        // Runs every task queued on the main looper that is due now, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Dialog> batteryPrompts() {
        // Only the appcompat AlertDialog kind is kept, which leaves out the platform AlertDialogs
        // used by the page's other popups.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof androidx.appcompat.app.AlertDialog).collect(Collectors.toList());
    }

    /** Robolectric's SearchManager knows no searchable activity; this one reads it from the manifest, as the system does. */
    @Implements(SearchManager.class)
    public static class ManifestSearchManager {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName from) throws Exception {
            Context context = TestSupport.context();
            PackageManager pm = context.getPackageManager();
            ComponentName target = new ComponentName(context.getPackageName(), pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
            XmlResourceParser xml = context.getResources().getXml(pm.getActivityInfo(target,
                    PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
            // Steps past the document start to the first element, the root tag whose attributes
            // build the SearchableInfo; the empty body is intended.
            while (xml.next() != XmlPullParser.START_TAG) {
                // up to <searchable>
            }
            // This constructor is not public, so it is made accessible and fed the root element's
            // attributes.
            Constructor<SearchableInfo> info = SearchableInfo.class.getDeclaredConstructor(Context.class, AttributeSet.class, ComponentName.class);
            info.setAccessible(true);
            return info.newInstance(context, Xml.asAttributeSet(xml), target);
        }
    }
}
