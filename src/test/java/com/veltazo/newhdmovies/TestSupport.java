package com.veltazo.newhdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.allactivities.ActivityMain;
import com.veltazo.newhdmovies.datamodel.AppPanel;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.utilities.InteractiveScrollView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the tests: the backend stand-in on main_url's port, waiting on the main looper. */
public final class TestSupport {

    /** How many requests the backend had received when it last started: the earlier ones belong to other tests. */
    private static int firstRequest;
    /**
     * The active network saved by setOffline and given back by setOnline. It is null before the
     * first setOffline.
     */
    private static NetworkInfo network;

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend (in @Before); received(...) and count(...) look only at the requests after this. */
    public static void startBackend() {
        // The port comes from main_url, so the app's requests reach this server.
        BackendServer.start(Uri.parse(context().getString(R.string.main_url)).getPort());
        // The request list carries over from earlier starts. Only this index moves.
        firstRequest = BackendServer.requests().size();
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // Gives up with a failure after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted so far, including Retrofit callbacks posted to the main
                // looper, before each check.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep lets other threads deliver replies.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition becomes an assertion failure.
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Runs the main looper for a while, long enough for a request the app sends to arrive. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition only becomes true once the time has passed, so the looper keeps running
        // for the whole period.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** How many requests the backend received since it last started whose line contains every part. */
    public static long count(String... parts) {
        List<String> requests = BackendServer.requests();
        // Each part is a substring match, and every part must be present. Example: after two home
        // loads, count("GetDataHomePage") is 2.
        return requests.subList(firstRequest, requests.size()).stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }

    /** Whether the backend received, since it last started, a request whose line contains every part. */
    public static boolean received(String... parts) {
        return count(parts) > 0;
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A second setOffline keeps the network saved by the first, instead of overwriting it with
        // null.
        network = cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo() : network;
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Gives back the network setOffline() took away. */
    public static void setOnline() {
        // Without an earlier setOffline this sets null, which leaves the app offline.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** Opens the main page as the splash does, and waits for the home data to arrive. */
    public static ActivityMain openHome() {
        // Built without the splash's intent, so it has no extras.
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits for both the home request and a filled panel list.
        waitUntil(() -> received("GetDataHomePage") && main.findViewById(R.id.panelListView) != null
                && ((RecyclerView) main.findViewById(R.id.panelListView)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.panelListView)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Builds and starts the activity the given one started last. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started intent names exactly the expected class.
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Opens the home page and gives the category as its tile sends it (Gson JSON of the loaded
     * panels' Category; the page keeps them in a private field). A category of the second panel
     * page is loaded by reaching the bottom first.
     */
    public static String category(int id) {
        ActivityMain main = openHome();
        // Reads the live list, so panels added by the bottom load show up in it. Depends on the
        // field name panelItems.
        List<AppPanel> panels = ReflectionHelpers.getField(main, "panelItems");
        if (find(panels, id) == null) {
            ((InteractiveScrollView) main.findViewById(R.id.main_scroll_view)).getOnBottomReachedListener().onBottomReached();
            // Fails after 15 seconds if the id is in neither page.
            waitUntil(() -> find(panels, id) != null);
        }
        return new Gson().toJson(find(panels, id));
    }

    private static Category find(List<AppPanel> panels, int id) {
        // Items without a category are skipped. The first match across the panels wins.
        return panels.stream().flatMap(panel -> panel.getPanel().getItems().stream()).map(CategoryListItem::getCategory)
                .filter(c -> c != null && c.getCategoryId() == id).findFirst().orElse(null);
    }

    /** Builds a category screen with the extras a category tile sends. */
    public static <T extends Activity> T openCategory(Class<T> screen, String category) {
        // The extra keys must match the keys the screen reads, exactly as spelled here.
        Intent intent = new Intent(context(), screen).putExtra("CatgeroryObject", category).putExtra("source", 200);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A finger's tap on a list item (the lists report taps through a touch listener). */
    public static void tap(RecyclerView list, View item) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later, at the item's centre in list coordinates. That makes a single
        // tap, too short for a long press. Example: left 0, width 300 gives x 150.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for a shown, non-cancelable "Our Server is under Maintaince" dialog other than the one given. */
    public static AlertDialog awaitMaintenanceDialog(AlertDialog previous) {
        waitUntil(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Progress dialogs are AlertDialogs too, so they are excluded. The given previous
            // dialog is excluded so the same one is not returned again.
            return latest != null && latest != previous && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message has to match the app's text exactly as spelled.
        assertEquals("Our Server is under Maintaince", String.valueOf(shadowOf(dialog).getMessage()));
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /** Installs an app with a launcher screen (the open-app branch of app tiles); returns that screen. */
    public static ComponentName installApp(String packageName) {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // An activity that already exists for this name is kept.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter is what lets getLaunchIntentForPackage find this screen.
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }
}
