package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.allactivities.ImageListingActivityTest.openFromHomeTile;
import static com.veltazo.newhdmovies.allactivities.ImageListingActivityTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PdfListingActivityTest {

    @Before
    public void setUp() {
        // Uses the image listing tests' start; tearDown stops the backend however a test ends.
        ImageListingActivityTest.startClean();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePdfsOfTheCategoryUnderItsHeader() {
        PdfListingActivity listing = openFromHomeTile("Movie Guides", PdfListingActivity.class);
        RecyclerView list = listing.findViewById(R.id.pdfList);
        // Row 0 is the category header, so PDFs begin at row 1 and row 2 holds the second one.
        View second = row(list, 2);
        assertTrue(TestSupport.received("GetCatDataByID", "\"CatID\":301"));
        // Three rows: the header plus two PDFs.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Movie Guides", text(row(list, 0), R.id.video_listing_title));
        assertEquals("Read offline", text(row(list, 0), R.id.video_listing_description));
        assertEquals("Movie Night Guide", text(row(list, 1), R.id.pdfTitle));
        assertEquals("Plan a movie night", text(row(list, 1), R.id.pdfDiscription));
        assertEquals("Popcorn Recipes", text(second, R.id.pdfTitle));
        // The thumbnail is fetched after the rows are bound, so its request is waited for rather
        // than asserted at once.
        TestSupport.waitUntil(() -> TestSupport.received("GET /Images/Apps/CategoryData/pdf_thumb.png"));
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void tappingAPdfDownloadsAndOpensIt() throws Exception {
        PdfListingActivity listing = openFromHomeTile("Movie Guides", PdfListingActivity.class);
        // The click goes to the row's inner layout, not to the row view itself.
        row((RecyclerView) listing.findViewById(R.id.pdfList), 2).findViewById(R.id.contentLinearlayout).performClick();
        final DetailPDFActivityTwo pdf = TestSupport.openNext(listing, DetailPDFActivityTwo.class);
        assertEquals("guide.pdf", pdf.getIntent().getStringExtra("sourceName"));
        // The progress bar hides only when the download is done, so the renderer has the file by
        // then.
        TestSupport.waitUntil(() -> pdf.findViewById(R.id.pdfProgressBar).getVisibility() == View.GONE);
        assertTrue(TestSupport.received("GET /SourceFiles/PDF/guide.pdf"));
        // Comparing with the stub file on disk shows the downloaded bytes reached the renderer
        // unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/SourceFiles/PDF/guide.pdf")), ShadowPdfRenderer.opened);
        assertEquals(View.GONE, pdf.findViewById(R.id.pdfErrorText).getVisibility());
        // The pages list gets an adapter even though the renderer reports no pages.
        assertNotNull(((RecyclerView) pdf.findViewById(R.id.pdfPagesList)).getAdapter());
    }

    /** Robolectric has no PDF engine: this renderer keeps the file the screen hands it and draws no page. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Static because the test cannot reach the renderer instance the screen creates.
         */
        static byte[] opened;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor file) throws IOException {
            // Reads the whole file at construction, while the descriptor is still open.
            opened = new FileInputStream(file.getFileDescriptor()).readAllBytes();
        }

        @Implementation
        protected int getPageCount() {
            // Zero pages, so the screen never has a page to draw.
            return 0;
        }

        /**
         * Nothing to release, since no native renderer exists.
         */
        @Implementation
        protected void close() {
        }
    }

    @Test
    public void aCategoryWithOnePdfOpensItAtOnce() {
        PdfListingActivity listing = openFromHomeTile("Quick Start", PdfListingActivity.class);
        // A category holding one PDF starts the detail screen and finishes the listing without
        // showing rows.
        TestSupport.waitUntil(listing::isFinishing);
        Intent next = shadowOf(listing).getNextStartedActivity();
        assertEquals(DetailPDFActivityTwo.class.getName(), next.getComponent().getClassName());
        assertEquals("guide.pdf", next.getStringExtra("sourceName"));
    }

    @Test
    public void anUnreachableServerShowsTheNoInternetViewWhoseRetryLoadsTheList() {
        ActivityMain main = TestSupport.openHome();
        ImageListingActivityTest.scrollHomeTo(main, view -> ImageListingActivityTest.findTile(view, "Movie Guides")).performClick();
        // Stopped after the tile tap and before the listing is built, so home loaded but the
        // listing's request fails.
        TestSupport.stopBackend();
        final PdfListingActivity listing = TestSupport.openNext(main, PdfListingActivity.class);
        final View noInternet = listing.findViewById(R.id.pdf_list_no_internet_layout);
        TestSupport.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);

        TestSupport.startBackend();
        listing.findViewById(R.id.pdf_list_retry_button).performClick();
        RecyclerView list = listing.findViewById(R.id.pdfList);
        assertEquals("Movie Night Guide", text(row(list, 1), R.id.pdfTitle));
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void anErrorStatusOrUnreadableReplyShowsTheMaintenanceDialogWhoseCancelCloses() {
        // A 500 status and a 200 reply of "{}" must both raise the same dialog.
        BackendServer.setBrokenService("GetCatDataByID", 500, "error");
        PdfListingActivity listing = openFromHomeTile("Movie Guides", PdfListingActivity.class);
        AlertDialog first = TestSupport.awaitMaintenanceDialog(null);
        BackendServer.setBrokenService("GetCatDataByID", 200, "{}");
        // Retry sends the request again, which now meets the unreadable reply; passing the first
        // dialog waits for a new one.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.awaitMaintenanceDialog(first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(listing::isFinishing);
    }
}
