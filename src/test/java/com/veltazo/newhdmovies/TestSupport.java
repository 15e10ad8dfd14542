package com.veltazo.newhdmovies;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.veltazo.newhdmovies.allactivities.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Shared by the tests: the backend stand-in on main_url's port, waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startBackend() {
        BackendServer.start(Uri.parse(context().getString(R.string.main_url)).getPort());
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Whether the backend received a request whose line contains every part. */
    public static boolean received(String... parts) {
        for (String request : BackendServer.requests()) {
            boolean all = true;
            for (String part : parts) {
                all &= request.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Opens the main page as the splash does, and waits for the home data to arrive. */
    public static ActivityMain openHome() {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil(() -> received("GetDataHomePage") && main.findViewById(R.id.panelListView) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.panelListView)).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.panelListView)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Builds and starts the activity the given one started last. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
