package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MoreDetailActivityTest {

    private HttpServer faultyServer;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        if (faultyServer != null) {
            faultyServer.stop(0);
        }
        TestSupport.stopBackend();
    }

    @Test
    public void showsThePanelsCategoriesAndPackagesInOneGridBySortOrder() {
        ActivityMain main = TestSupport.openHome();
        int mark = BackendServer.requests().size();
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        GridView grid = page.findViewById(R.id.panelGridView);
        TestSupport.waitUntil(() -> grid.getChildCount() > 0);

        assertEquals("Top Picks", ((TextView) page.findViewById(R.id.more_page_detail_panel_name)).getText().toString());
        TextView description = page.findViewById(R.id.more_page_detail_panel_short_description);
        assertEquals("Our favourites", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        assertTrue(receivedSince(mark, "PCategories_ID", "PanelID=1&"));
        // The panel's package (sort order 1) stands among its categories, as an image-only app tile.
        assertEquals(Arrays.asList("Nature Wallpapers", "<app>", "Movie Trailers", "Funny Clips", "Movie Guides",
                "Chill Playlist", "About Us"), tileNames(grid));
        assertEquals("com.example.movieplayer", ((Category) grid.getItemAtPosition(1)).getKeyword());

        grid.getChildAt(0).findViewById(R.id.categoryThumb).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageListingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("CatgeroryObject").contains("\"ID\":101,"));
    }

    @Test
    public void offlineShowsTheNoInternetViewWhoseRetryLoadsThePanel() {
        ActivityMain main = TestSupport.openHome();
        int mark = BackendServer.requests().size();
        TestSupport.setOffline();
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        View noInternet = page.findViewById(R.id.more_list_no_internet_layout);
        GridView grid = page.findViewById(R.id.panelGridView);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.more_list_retry_text)).getText().length() > 0);
        assertFalse(receivedSince(mark, "PCategories_ID"));

        page.findViewById(R.id.more_list_retry_button).performClick();
        TestSupport.waitUntil(() -> grid.getChildCount() == 7);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void serverErrorShowsTheMaintenanceDialogWhoseRetryReloadsAndCancelCloses() throws IOException {
        ActivityMain main = TestSupport.openHome();
        List<String> received = new CopyOnWriteArrayList<>();
        faultyServer = replaceBackend(500, "Internal Server Error", received);
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        AlertDialog first = awaitMaintenanceDialog(null);
        assertEquals(1, count(received, "PCategories_ID"));

        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog second = awaitMaintenanceDialog(first);
        assertEquals(2, count(received, "PCategories_ID"));
        assertFalse(page.isFinishing());

        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(page::isFinishing);
    }

    /** Taps the "More" tile of the home panel with the title given. */
    private static MoreDetailActivity openMorePage(ActivityMain main, String panelTitle) {
        RecyclerView panels = main.findViewById(R.id.panelListView);
        for (int i = 0; i < panels.getChildCount(); i++) {
            TextView title = panels.getChildAt(i).findViewById(R.id.panelName);
            if (title != null && panelTitle.contentEquals(title.getText())) {
                panels.getChildAt(i).findViewById(R.id.moreItens).performClick();
                return TestSupport.openNext(main, MoreDetailActivity.class);
            }
        }
        throw new AssertionError("no home panel " + panelTitle);
    }

    // Helpers shared by the tests of the search and news screens.

    /** The names the grid's tiles show, "<app>" for an app tile (image only). */
    static List<String> tileNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.categoryName);
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "<app>");
        }
        return names;
    }

    /** Whether a request after the first `mark` ones holds every part. */
    static boolean receivedSince(int mark, String... parts) {
        List<String> requests = BackendServer.requests();
        return requests.subList(mark, requests.size()).stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    static long count(List<String> received, String part) {
        return received.stream().filter(r -> r.contains(part)).count();
    }

    /** Stops the backend; its port then answers every request with the status and body given. */
    static HttpServer replaceBackend(int status, String body, List<String> received) throws IOException {
        TestSupport.stopBackend();
        int port = Uri.parse(TestSupport.context().getString(R.string.main_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Waits for a non-cancelable maintenance dialog other than the one given. */
    static AlertDialog awaitMaintenanceDialog(AlertDialog previous) {
        TestSupport.waitUntil(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Our Server is under Maintaince", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /** Installs an app with a launcher screen; returns that screen. */
    static ComponentName installApp(String packageName) {
        ShadowPackageManager packages = shadowOf(TestSupport.context().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }
}
