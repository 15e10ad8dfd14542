/*
 * Robolectric checks of MoreDetailActivity, the page opened from a home panel's "More" tile. It
 * asks PCategories_ID for the panel's categories and packages and shows them in one GridView. Each
 * case opens home, finds the panel by its title through openMorePage, and then checks the grid,
 * the offline view or the maintenance dialog, depending on network and backend state. tileNames
 * turns the grid's children into the names they show, so the order can be compared as one list.
 */
package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.datamodel.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MoreDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void showsThePanelsCategoriesAndPackagesInOneGridBySortOrder() {
        ActivityMain main = TestSupport.openHome();
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        GridView grid = page.findViewById(R.id.panelGridView);
        TestSupport.waitUntil(() -> grid.getChildCount() > 0);

        assertEquals("Top Picks", ((TextView) page.findViewById(R.id.more_page_detail_panel_name)).getText().toString());
        TextView description = page.findViewById(R.id.more_page_detail_panel_short_description);
        assertEquals("Our favourites", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        // The trailing "&" makes PanelID=1 match only panel 1, not a panel such as 10.
        assertTrue(TestSupport.received("PCategories_ID", "PanelID=1&"));
        // The panel's package (sort order 1) stands among its categories, as an image-only app tile.
        assertEquals(Arrays.asList("Nature Wallpapers", "<app>", "Movie Trailers", "Funny Clips", "Movie Guides",
                "Chill Playlist", "About Us"), tileNames(grid));
        // The package tile is also a Category; its keyword holds the package name.
        assertEquals("com.example.movieplayer", ((Category) grid.getItemAtPosition(1)).getKeyword());

        // The first tile is Nature Wallpapers. Its thumbnail opens ImageListingActivity with the
        // category as JSON under the key "CatgeroryObject", spelled as the activity reads it; the
        // comma after 101 rules out IDs such as 1010.
        grid.getChildAt(0).findViewById(R.id.categoryThumb).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageListingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("CatgeroryObject").contains("\"ID\":101,"));
    }

    @Test
    public void offlineShowsTheNoInternetViewWhoseRetryLoadsThePanel() {
        ActivityMain main = TestSupport.openHome();
        // Home has loaded online; only the More page opens offline.
        TestSupport.setOffline();
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        View noInternet = page.findViewById(R.id.more_list_no_internet_layout);
        GridView grid = page.findViewById(R.id.panelGridView);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(AppUtils.getNoInternetText(page).toString(), ((TextView) page.findViewById(R.id.more_list_retry_text)).getText().toString());
        assertFalse(TestSupport.received("PCategories_ID"));

        TestSupport.setOnline();
        page.findViewById(R.id.more_list_retry_button).performClick();
        // Seven tiles: the six categories plus the one package from the first case.
        TestSupport.waitUntil(() -> grid.getChildCount() == 7);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void serverErrorShowsTheMaintenanceDialogWhoseRetryReloadsAndCancelCloses() {
        ActivityMain main = TestSupport.openHome();
        BackendServer.setBrokenService("PCategories_ID", 500, "error");
        MoreDetailActivity page = openMorePage(main, "Top Picks");
        AlertDialog first = TestSupport.awaitMaintenanceDialog(null);
        // A single PCategories_ID request shows that the failed call is not repeated on its own.
        assertEquals(1, TestSupport.count("PCategories_ID"));

        // A 200 reply with an empty list still brings up the maintenance dialog, and the retry
        // sends a second request.
        BackendServer.setBrokenService("PCategories_ID", 200, "[]");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog second = TestSupport.awaitMaintenanceDialog(first);
        assertEquals(2, TestSupport.count("PCategories_ID"));
        assertFalse(page.isFinishing());

        // The dialog's negative button closes the page.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(page::isFinishing);
    }

    /** Taps the "More" tile of the home panel with the title given. */
    private static MoreDetailActivity openMorePage(ActivityMain main, String panelTitle) {
        RecyclerView panels = main.findViewById(R.id.panelListView);
        // Only the children laid out now are searched, with no scrolling, so the panel must be on
        // home's first screen.
        for (int i = 0; i < panels.getChildCount(); i++) {
            TextView title = panels.getChildAt(i).findViewById(R.id.panelName);
            if (title != null && panelTitle.contentEquals(title.getText())) {
                panels.getChildAt(i).findViewById(R.id.moreItens).performClick();
                return TestSupport.openNext(main, MoreDetailActivity.class);
            }
        }
        throw new AssertionError("no home panel " + panelTitle);
    }

    /** The names the grid's tiles show, "<app>" for an app tile (image only); the search screen's tests use it too. */
    static List<String> tileNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.categoryName);
            // An app tile hides its name, so any name that is not VISIBLE is reported as "<app>".
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "<app>");
        }
        return names;
    }
}
