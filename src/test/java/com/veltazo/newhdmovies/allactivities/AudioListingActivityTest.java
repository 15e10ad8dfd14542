/*
 * Tests AudioListingActivity opened for category 401 against the local backend: the list it shows
 * and the request it sends, the retry view after an unreachable backend, and the maintenance
 * dialog after an unreadable reply. The row, text and rowCount helpers are public and static so
 * that other tests can read the same list.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.TestSupport.category;
import static com.veltazo.newhdmovies.TestSupport.openCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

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

    /** The list row at a position, once the list holds it (the list laid out in a tall frame). */
    public static View row(Activity screen, int position) {
        // Waits until the adapter holds more than position items, so the row exists before it is
        // read.
        RecyclerView list = screen.findViewById(R.id.audioListingRecycleView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out the list in a 480 x 4000 frame binds view holders for all rows
        // that fit, so later positions can be read without scrolling.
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
        AudioListingActivity screen = openCategory(AudioListingActivity.class, category(401));
        // Row 0 is the header with the category's name; the tracks follow in rows 1 to 3, 4 rows
        // in all.
        assertEquals("Soundtracks", text(row(screen, 0), R.id.video_listing_title));
        // The list request sends the category ID in its body.
        assertTrue(TestSupport.received("POST /MainService/GetCatDataByID", "\"CatID\":401"));
        assertEquals(4, rowCount(screen));
        assertEquals("Main Theme", text(row(screen, 2), R.id.audioText));
        assertEquals("End Credits", text(row(screen, 3), R.id.audioText));
    }

    @Test
    public void anUnreachableBackendShowsTheRetryViewWhoseButtonLoadsTheList() {
        String category = category(401);
        TestSupport.stopBackend();
        AudioListingActivity screen = openCategory(AudioListingActivity.class, category);
        View retryView = screen.findViewById(R.id.audio_list_no_internet_layout);
        // When the connection fails, the retry view is shown instead of the list.
        TestSupport.waitUntil(() -> retryView.getVisibility() == View.VISIBLE);

        TestSupport.startBackend();
        screen.findViewById(R.id.audio_list_retry_button).performClick();
        assertEquals("End Credits", text(row(screen, 3), R.id.audioText));
        assertEquals(View.GONE, retryView.getVisibility());
    }

    @Test
    public void anUnreadableReplyShowsTheMaintenanceDialogWhoseRetryLoadsTheList() {
        // A success status with an empty object is unreadable as a list reply, so the maintenance
        // dialog comes up instead of the retry view.
        BackendServer.setBrokenService("GetCatDataByID", 200, "{}");
        AudioListingActivity screen = openCategory(AudioListingActivity.class, category(401));
        AlertDialog dialog = TestSupport.awaitMaintenanceDialog(null);
        assertEquals(View.GONE, screen.findViewById(R.id.audio_list_no_internet_layout).getVisibility());

        // Passing nulls clears the override, so the dialog's retry gets the normal reply and fills
        // the list.
        BackendServer.setBrokenService(null, 0, null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("End Credits", text(row(screen, 3), R.id.audioText));
    }
}
