package com.veltazo.newhdmovies.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay, the short wait screens give before showing an
 * interstitial.
 */
public class AdCallbackHelper {

    public interface AdGateCallback {
        void onComplete();
    }

    public static void runAfterDelay(int delayMillis, final AdGateCallback callback) {
        // Posted to the main looper, so the callback runs on the UI thread whichever thread calls
        // this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        }, delayMillis);
    }
}
