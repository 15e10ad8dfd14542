package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.AppPanel;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioListingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** Opens the home page and returns the intent a tile of the category sends to the screen. */
    public static Intent tileIntent(Class<? extends Activity> screen, int categoryId) {
        ActivityMain main = TestSupport.openHome();
        ArrayList<AppPanel> panels = ReflectionHelpers.getField(main, "panelItems");
        for (AppPanel panel : panels) {
            for (CategoryListItem item : panel.getPanel().getItems()) {
                if (item.getCategory() != null && item.getCategory().getCategoryId() == categoryId) {
                    return new Intent(main, screen).putExtra("CatgeroryObject", new Gson().toJson(item.getCategory())).putExtra("source", 200);
                }
            }
        }
        throw new AssertionError("no tile for category " + categoryId);
    }

    public static <T extends Activity> T openList(Class<T> screen, int categoryId) {
        return Robolectric.buildActivity(screen, tileIntent(screen, categoryId)).setup().get();
    }

    /** The list row at a position, once the list holds it (the list laid out in a tall frame). */
    public static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.audioListingRecycleView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static int rowCount(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.audioListingRecycleView)).getAdapter().getItemCount();
    }

    @Test
    public void listsTheCategoryTracksFromTheBackend() {
        AudioListingActivity screen = openList(AudioListingActivity.class, 401);
        assertEquals("Soundtracks", text(row(screen, 0), R.id.video_listing_title));
        assertTrue(TestSupport.received("POST /MainService/GetCatDataByID", "\"CatID\":401"));
        assertEquals(4, rowCount(screen));
        assertEquals("Main Theme", text(row(screen, 2), R.id.audioText));
        assertEquals("End Credits", text(row(screen, 3), R.id.audioText));
    }

    @Test
    public void anUnreachableBackendShowsTheRetryViewWhoseButtonLoadsTheList() {
        Intent intent = tileIntent(AudioListingActivity.class, 401);
        TestSupport.stopBackend();
        AudioListingActivity screen = Robolectric.buildActivity(AudioListingActivity.class, intent).setup().get();
        View retryView = screen.findViewById(R.id.audio_list_no_internet_layout);
        TestSupport.waitUntil(() -> retryView.getVisibility() == View.VISIBLE);

        TestSupport.startBackend();
        screen.findViewById(R.id.audio_list_retry_button).performClick();
        assertEquals("End Credits", text(row(screen, 3), R.id.audioText));
        assertEquals(View.GONE, retryView.getVisibility());
    }
}
