/*
 * Runs the app end to end from a plain main method. JUnitCore runs the single start test, which
 * starts the backend and launches the splash from the launcher intent. It then builds the main
 * screen from the intent the splash started and prints the toolbar title, the stored slider
 * entries and the text of every panel and tile. bound and collect walk lists by binding adapter
 * rows directly.
 */
package com.veltazo.newhdmovies;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.allactivities.ActivityMain;
import com.veltazo.newhdmovies.allactivities.SplashActivity;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.datamodel.SliderItem;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see the README), not a test: starts the backend stand-in and the app under
 * Robolectric as its launcher would (SplashActivity from the launcher intent, then ActivityMain),
 * and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, which reads this property to choose
        // how Android classes are loaded.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, and each failure's trace has already gone
        // to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        TestSupport.startBackend();
        try {
            Intent launcher = TestSupport.context().getPackageManager()
                    .getLaunchIntentForPackage(TestSupport.context().getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // waitUntil keeps the main looper running until the splash has called finish, by which
            // point its started intent is recorded.
            TestSupport.waitUntil(splash::isFinishing);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Builds the main screen from the exact intent the splash started, so it gets the same
            // extras as in a real launch.
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
            RecyclerView panels = main.findViewById(R.id.panelListView);
            // An adapter with at least one laid-out child means the home data has arrived and been
            // bound.
            TestSupport.waitUntil(() -> panels.getAdapter() != null && panels.getChildCount() > 0);

            System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            // Slider entries are read from the JSON the main screen stored under JSONData, while
            // the pager supplies only the item count.
            AppPackage home = new Gson().fromJson(AppUtils.getStoredString(main, main.getPackageName(), "JSONData"), AppPackage.class);
            ViewPager slider = main.findViewById(R.id.bannerPager);
            System.out.println("Slider (" + slider.getAdapter().getCount() + " items):");
            for (SliderItem item : home.getTopAppBanners()) {
                System.out.println("  " + item.getImageUrl() + " -> " + (item.isSearch() ? "search " : "") + item.getValue());
            }
            for (View row : bound(panels)) {
                List<String> texts = new ArrayList<>();
                List<String> tiles = new ArrayList<>();
                collect(row, texts, tiles);
                System.out.println("Panel: " + String.join(" | ", texts));
                System.out.println("  tiles: " + String.join(", ", tiles));
            }
        } finally {
            TestSupport.stopBackend();
        }
    }

    /** One bound row per item of the list's adapter, whether or not it is on screen. */
    @SuppressWarnings("unchecked")
    private static List<View> bound(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading laid-out
            // children, so an adapter of 5 items gives 5 rows. A null adapter gives an empty list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Texts of the row itself, and one entry per tile of its inner lists. */
    private static void collect(View view, List<String> texts, List<String> tiles) {
        // A view that is not visible is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // RecyclerView is tested before ViewGroup because it is one too. Each of its rows becomes
        // one tile entry, with its texts joined by " / ", or "[image]" when it has none.
        if (view instanceof RecyclerView) {
            for (View tile : bound((RecyclerView) view)) {
                List<String> tileTexts = new ArrayList<>();
                collect(tile, tileTexts, tiles);
                tiles.add(tileTexts.isEmpty() ? "[image]" : String.join(" / ", tileTexts));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, tiles);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
    }
}
