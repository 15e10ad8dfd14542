/*
 * Robolectric checks of the image category path: a home tile opens the list of wallpaper sets
 * (ImageListingActivity), a set opens its image grid (ImageDetailListingActivity), and an image
 * opens the swipeable viewer (DetailWallpaperScreenActivity). The static helpers reach each screen
 * as a user would: open home, scroll until a tile or panel shows, tap it, and take the started
 * activity from TestSupport.openNext. View state is checked together with TestSupport.received,
 * which reports which requests the test backend got, so service calls and image downloads are
 * checked as well. BackendServer.setBrokenService makes a named service answer with a chosen
 * status and body, which brings up the maintenance dialog.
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.Wallpaper;
import com.veltazo.newhdmovies.utilities.InteractiveScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

import app.adapters.WallpaperImageAdapter;
import app.ui.holder.CategoryViewHolder;
import app.ui.holder.PanelViewHolder;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageListingActivityTest {

    @Before
    public void setUp() {
        startClean();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** Starts the backend; cached images of earlier tests do not count. */
    static void startClean() {
        TestSupport.startBackend();
        // ImageLoader is a process-wide singleton that keeps images between cases; clearing both
        // caches makes the image requests asserted later reach the backend again. The clear calls
        // need a configured loader, so they run only once it has been initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /** Scrolls the home page down, so that it loads further panel pages, until find gives a result. */
    static <V> V scrollHomeTo(ActivityMain main, Function<View, V> find) {
        final InteractiveScrollView scroll = main.findViewById(R.id.main_scroll_view);
        final RecyclerView panels = main.findViewById(R.id.panelListView);
        V view;
        // Each pass runs find over the whole scroll view; on no match it waits for more panels to
        // arrive and be laid out, then tries again.
        while ((view = find.apply(scroll)) == null) {
            // The count is taken before scrolling, so the wait ends only once a further page of
            // panels is added, e.g. from 4 items to more than 4.
            final int shown = panels.getAdapter().getItemCount();
            TestSupport.waitUntil(() -> {
                // Scrolling to the top and then to the bottom on each poll gives a real scroll
                // change every time; scrolling to the position the view is already at would report
                // nothing.
                scroll.scrollTo(0, 0);
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
                return panels.getAdapter().getItemCount() > shown;
            });
            // Waits for the new panels to be laid out, so their views exist for the next find.
            TestSupport.waitUntil(() -> !scroll.isLayoutRequested());
        }
        return view;
    }

    /** Taps the home tile of the category named, as the user does, and starts the screen it opens. */
    static <T extends android.app.Activity> T openFromHomeTile(String name, Class<T> screen) {
        ActivityMain main = TestSupport.openHome();
        // The found tile is clicked at once; scrollHomeTo only returns once find gives a non-null
        // view.
        scrollHomeTo(main, view -> findTile(view, name)).performClick();
        return TestSupport.openNext(main, screen);
    }

    /** A tappable text showing the name, scrolling horizontal strips along to reach it. */
    static View findTile(View view, String name) {
        // A match must be a TextView with a click listener whose text equals the name exactly;
        // contentEquals compares with the view's CharSequence directly.
        if (view instanceof TextView && view.hasOnClickListeners() && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Plain views and groups that are not VISIBLE end the search on this branch, so tiles
        // inside hidden panels are never returned.
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        while (true) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTile(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
            // Only a RecyclerView that can still move right is paged: it scrolls by one width and
            // its newly bound children are searched again, so a long strip is walked screen by
            // screen until the tile shows or the end is reached.
            if (!(group instanceof RecyclerView) || !group.canScrollHorizontally(1)) {
                return null;
            }
            group.scrollBy(group.getWidth(), 0);
        }
    }

    /** Waits until the list shows its row at the position, and returns that row. */
    static View row(final RecyclerView list, final int position) {
        // Both checks are needed: the layout manager may not be set yet, and findViewByPosition
        // gives null until that row is laid out.
        TestSupport.waitUntil(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static ImageListingActivity openNatureSets() {
        ImageListingActivity listing = openFromHomeTile("Nature Wallpapers", ImageListingActivity.class);
        // Waiting for row 1 means both sets are laid out before a case reads them.
        row((RecyclerView) listing.findViewById(R.id.image_RV_main), 1);
        return listing;
    }

    /** Taps a set in the list as a finger does. */
    private static ImageDetailListingActivity openSet(ImageListingActivity listing, int position) {
        RecyclerView sets = listing.findViewById(R.id.image_RV_main);
        TestSupport.tap(sets, row(sets, position));
        return TestSupport.openNext(listing, ImageDetailListingActivity.class);
    }

    @Test
    public void listsTheSetsOfTheImageCategoryWithTitleAndThumbnail() {
        ImageListingActivity listing = openNatureSets();
        RecyclerView sets = listing.findViewById(R.id.image_RV_main);
        // CatID 101 is the same ID the More page passes for the Nature Wallpapers tile.
        assertTrue(TestSupport.received("GetCatDataByID", "\"CatID\":101"));
        assertEquals(2, sets.getAdapter().getItemCount());
        assertEquals("Forest", ((CategoryViewHolder) sets.findViewHolderForAdapterPosition(0)).titleText.getText().toString());
        assertEquals("City", ((CategoryViewHolder) sets.findViewHolderForAdapterPosition(1)).titleText.getText().toString());
        // Thumbnails load asynchronously, so this waits until both image requests have arrived.
        TestSupport.waitUntil(() -> TestSupport.received("GET /Images/Apps/CategoryData/set_nature.png")
                && TestSupport.received("GET /Images/Apps/CategoryData/set_city.png"));
    }

    @Test
    public void aCategoryWithOneSetOpensThatSetAtOnce() {
        ImageListingActivity listing = openFromHomeTile("Space Wallpaper", ImageListingActivity.class);
        // With a single set, the listing starts the detail screen itself and finishes, passing the
        // set as the Parcelable "wallpaper" extra.
        TestSupport.waitUntil(listing::isFinishing);
        Intent next = shadowOf(listing).getNextStartedActivity();
        assertEquals(ImageDetailListingActivity.class.getName(), next.getComponent().getClassName());
        Wallpaper set = next.getParcelableExtra("wallpaper");
        assertEquals("Space", set.getTitle());
        assertEquals(Arrays.asList("s1.png", "s2.png"), set.getAllImages());
    }

    @Test
    public void tappingASetShowsItsImagesInRowsOfUpToFive() {
        ImageDetailListingActivity detail = openSet(openNatureSets(), 0);
        RecyclerView rows = detail.findViewById(R.id.detailImageRecyclerView);
        assertEquals("Forest", ((Wallpaper) detail.getIntent().getParcelableExtra("wallpaper")).getTitle());
        row(rows, 1);
        // Seven images in rows of up to five give 5 + 2 = 2 rows: the first row fills all five
        // slots, banner included, and the second shows two images.
        assertEquals(2, rows.getAdapter().getItemCount());
        WallpaperImageAdapter.ImageViewHolder first = (WallpaperImageAdapter.ImageViewHolder) rows.findViewHolderForAdapterPosition(0);
        for (View slot : new View[] {first.firstImage, first.secondImage, first.thirdImage, first.fourthImage, first.bannerImage}) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        WallpaperImageAdapter.ImageViewHolder second = (WallpaperImageAdapter.ImageViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, second.secondImage.getVisibility());
        // isShown is false when the view or any parent is not visible, so these pass whether the
        // slot itself or its container is hidden.
        assertFalse(second.thirdImage.isShown());
        assertFalse(second.bannerImage.isShown());
        TestSupport.waitUntil(() -> TestSupport.received("GET /SourceFiles/Wallpapers/nature/n1.png")
                && TestSupport.received("GET /SourceFiles/Wallpapers/nature/n7.png"));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatImage() {
        ImageDetailListingActivity detail = openSet(openNatureSets(), 0);
        RecyclerView rows = detail.findViewById(R.id.detailImageRecyclerView);
        row(rows, 1);
        ((WallpaperImageAdapter.ImageViewHolder) rows.findViewHolderForAdapterPosition(1)).firstImage.performClick();
        // Row 0 holds five images, so the first slot of row 1 is the sixth image, index 5 of the 7
        // the pager holds.
        DetailWallpaperScreenActivity viewer = TestSupport.openNext(detail, DetailWallpaperScreenActivity.class);
        assertEquals("nature", viewer.getIntent().getStringExtra("sourcename"));
        ViewPager pager = viewer.findViewById(R.id.wallpaperViewPager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(5, pager.getCurrentItem());
    }

    @Test
    public void theHomeWallpaperPanelOpensTheViewerAndPagingLoadsTheNextImages() {
        ActivityMain main = TestSupport.openHome();
        final RecyclerView panels = main.findViewById(R.id.panelListView);
        PanelViewHolder panel = scrollHomeTo(main, view -> {
            for (int i = 0; i < panels.getAdapter().getItemCount(); i++) {
                // The panel is picked by its adapter view type, and only once its holder is bound.
                if (panels.getAdapter().getItemViewType(i) == 5 && panels.findViewHolderForAdapterPosition(i) != null) {
                    return (PanelViewHolder) panels.findViewHolderForAdapterPosition(i);
                }
            }
            return null;
        });
        panel.thirdImage.performClick();
        DetailWallpaperScreenActivity viewer = TestSupport.openNext(main, DetailWallpaperScreenActivity.class);
        ViewPager pager = viewer.findViewById(R.id.wallpaperViewPager);
        // The third slot of the panel opens the viewer at index 2.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(TestSupport.received("GET /SourceFiles/Wallpapers/nature/n7.png"));
        // Making page 5 current makes the pager build the pages beside it, and only then is n7
        // requested.
        pager.setCurrentItem(5);
        TestSupport.waitUntil(() -> TestSupport.received("GET /SourceFiles/Wallpapers/nature/n7.png"));
    }

    @Test
    public void offlineShowsTheNoInternetViewWhoseRetryLoadsTheSetsOnceOnline() {
        ActivityMain main = TestSupport.openHome();
        scrollHomeTo(main, view -> findTile(view, "Nature Wallpapers")).performClick();
        // The tile is tapped while online; the listing starts after going offline, so its first
        // load finds no connection.
        TestSupport.setOffline();
        ImageListingActivity listing = TestSupport.openNext(main, ImageListingActivity.class);
        View noInternet = listing.findViewById(R.id.imag_list_no_internet_layout);
        View retry = listing.findViewById(R.id.img_list_retry_button);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        retry.performClick();
        // A retry while still offline keeps the no-internet view and sends no GetCatDataByID
        // request.
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertFalse(TestSupport.received("GetCatDataByID"));

        TestSupport.setOnline();
        retry.performClick();
        RecyclerView sets = listing.findViewById(R.id.image_RV_main);
        row(sets, 1);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, sets.getVisibility());
        assertTrue(TestSupport.received("GetCatDataByID", "\"CatID\":101"));
    }

    @Test
    public void anUnreadableOrErrorStatusReplyShowsTheMaintenanceDialogNotTheOfflineViewAndRetryLoadsTheSets() {
        // A 200 reply whose body is an empty JSON object counts as unreadable: it brings the
        // maintenance dialog, not the offline view.
        BackendServer.setBrokenService("GetCatDataByID", 200, "{}");
        ImageListingActivity listing = openFromHomeTile("Nature Wallpapers", ImageListingActivity.class);
        AlertDialog first = TestSupport.awaitMaintenanceDialog(null);
        View noInternet = listing.findViewById(R.id.imag_list_no_internet_layout);
        assertEquals(View.GONE, noInternet.getVisibility());

        BackendServer.setBrokenService("GetCatDataByID", 500, "error");
        // The retry from the first dialog meets a 500 reply and brings up another dialog.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog dialog = TestSupport.awaitMaintenanceDialog(first);
        // Clearing the broken service restores normal replies, so this retry loads the sets and
        // row 1 appears.
        BackendServer.setBrokenService(null, 0, null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row((RecyclerView) listing.findViewById(R.id.image_RV_main), 1);
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void aWallpaperThatFailsToLoadStopsItsSpinner() {
        // The viewer is built directly for one image the backend lacks; the spinner must go GONE
        // once that request has been made and failed.
        Intent intent = new Intent(TestSupport.context(), DetailWallpaperScreenActivity.class).putExtra("imagename", "gone.png")
                .putExtra("sourcename", "nature").putStringArrayListExtra("allimages", new ArrayList<>(Arrays.asList("gone.png")));
        DetailWallpaperScreenActivity viewer = Robolectric.buildActivity(DetailWallpaperScreenActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.received("GET /SourceFiles/Wallpapers/nature/gone.png")
                && viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }
}
