/*
 * Downloads one PDF on a worker thread into a new temp file in the cache folder. Back on the UI
 * thread it opens a PdfRenderer and lists the pages as bitmaps rendered at the list's width.
 * pdfFile is written by the worker and read only after runOnUiThread hands over the result.
 * renderer is set before the adapter is attached, and the adapter reads it for every row.
 * onDestroy closes the renderer and deletes the file.
 */
package com.veltazo.newhdmovies.allactivities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AppUtils;

import app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows one PDF: the file named by the "sourceName" extra is fetched from main_url +
 * AppConfig.pdfLink into the cache folder, and PdfRenderer draws its pages one under another.
 */
public class DetailPDFActivityTwo extends AppCompatActivity {

    private RecyclerView pagesList;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Set by download on the worker thread and deleted in onDestroy, whether or not the download
     * succeeded.
     */
    private File pdfFile;
    /**
     * Null until showPages opens the file. The adapter is attached only when it is set, so
     * PageAdapter can use it without checks.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_pdf_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.prepareActivity(DetailPDFActivityTwo.this);
        ThemeConfig themeConfig = AppUtils.getStoredObject(getApplicationContext(),
                AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        pagesList = findViewById(R.id.pdfPagesList);
        progressBar = findViewById(R.id.pdfProgressBar);
        errorText = findViewById(R.id.pdfErrorText);

        final String pdfUrl = getResources().getString(R.string.main_url) + AppConfig.pdfLink
                + getIntent().getStringExtra("sourceName");
        // Android forbids network access on the main thread, so the fetch runs on its own thread.
        // Only showPages is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(pdfUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread is not stopped when the screen closes, so views are touched
                        // only while the activity still exists.
                        if (!isDestroyed()) {
                            showPages(saved);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the PDF at pdfUrl to a new file in the cache folder; false when it cannot be fetched.
     */
    private boolean download(String pdfUrl) {
        try {
            // A unique name per download keeps two open screens from writing the same file.
            pdfFile = File.createTempFile("pdf_", ".pdf", getCacheDir());
            HttpURLConnection connection = (HttpURLConnection) new URL(pdfUrl).openConnection();
            try {
                // Any status but 200 counts as a failure; the empty temp file is then removed in
                // onDestroy.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // try-with-resources closes both streams even when a read or write throws.
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(pdfFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Only the bytes actually read are written, since the last chunk is
                        // usually short. A 20000-byte file is copied as 8192, 8192 and 3616.
                        out.write(buffer, 0, read);
                    }
                }
                return true;
            } finally {
                // Runs on every path, including the early return for a bad status.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Covers failures in creating the temp file as well as in the connection and the copy.
            return false;
        }
    }

    private void showPages(boolean saved) {
        // Hidden on both success and failure.
        progressBar.setVisibility(View.GONE);
        if (saved) {
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException | RuntimeException e) {
                // a file that is no readable PDF
                renderer = null;
            }
        }
        // Reached with a null renderer both after a failed download and after a file that could
        // not be opened.
        if (renderer == null) {
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        pagesList.setLayoutManager(new LinearLayoutManager(DetailPDFActivityTwo.this));
        pagesList.setAdapter(new PageAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            // Pages are closed as soon as they are drawn, so only the renderer itself is still
            // open here.
            renderer.close();
        }
        if (pdfFile != null) {
            pdfFile.delete();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per page, drawn at the list's width when it is bound.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView pageView = new ImageView(parent.getContext());
            pageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Together with wrap_content height, this sizes the row to the bitmap's aspect ratio.
            pageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(pageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so each page is closed right after
            // it is drawn.
            PdfRenderer.Page page = renderer.openPage(position);
            // Before layout the list width is 0, and createBitmap rejects a zero size, so width
            // and height are clamped to at least 1.
            int width = Math.max(pagesList.getWidth(), 1);
            // Height keeps the page's ratio. A 1080 px list and a 612×792 page give 1080*792/612 =
            // 1397 after integer division.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(width * page.getHeight() / page.getWidth(), 1),
                    Bitmap.Config.ARGB_8888);
            // The page is drawn onto an opaque white base, not a transparent bitmap.
            bitmap.eraseColor(Color.WHITE);
            // With no clip and no matrix, the whole page is scaled to fill the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }
    }
}
