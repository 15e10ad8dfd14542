/*
 * Static helpers shared by the screens, with clickCount as the only state. Stored values go
 * through getPrefs, which opens a private SharedPreferences file by name, so every read and write
 * names both a file and a key. The typed readers fall back to fixed defaults when a key is
 * missing, and the writers use apply, which updates memory at once and writes to disk in the
 * background. Objects are stored as Gson JSON strings. The remaining helpers build dialogs and
 * texts or start intents, and reportError sends a Retrofit call through ServiceLocator.
 */
package com.veltazo.newhdmovies.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltazo.newhdmovies.R;

import app.config.AppConfig;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers of the screens: stored settings by file and key, dialogs, opening other apps and
 * pages, and error reports to the backend.
 */
public class AppUtils {

    /**
     * Taps on items since the last interstitial; an ad is due once it reaches AppConfig.maxRetries.
     */
    public static int clickCount = 0;

    /**
     * MODE_PRIVATE limits the file to this app, and the same file name always yields the same
     * preferences instance.
     */
    private static SharedPreferences getPrefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "" rather than null, so an unset value cannot be told apart from a
     * stored empty one.
     */
    public static String getStoredString(Context context, String file, String key) {
        return getPrefs(context, file).getString(key, "");
    }

    public static void saveString(Context context, String file, String key, String value) {
        getPrefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String file, String key) {
        return getPrefs(context, file).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        getPrefs(context, file).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key gives -1, so a stored -1 cannot be told apart from no value.
     */
    public static int readInt(Context context, String file, String key) {
        return getPrefs(context, file).getInt(key, -1);
    }

    public static void saveInt(Context context, String file, String key, int value) {
        getPrefs(context, file).edit().putInt(key, value).apply();
    }

    /**
     * Returns null when the key is absent; otherwise Gson parses the stored JSON into the given
     * type, and malformed JSON makes fromJson throw JsonSyntaxException.
     */
    public static <T> T getStoredObject(Context context, String file, String key, Class<T> type) {
        String json = getPrefs(context, file).getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    /**
     * Pairs with getStoredObject, which must read the value back with a matching class for the
     * fields to map.
     */
    public static void saveObject(Context context, String file, String key, Object value) {
        getPrefs(context, file).edit().putString(key, new Gson().toJson(value)).apply();
    }

    /**
     * Called by every screen in onCreate. The image loader is set up once for the whole app.
     */
    public static void prepareActivity(Activity activity) {
        if (!ImageLoader.getInstance().isInited()) {
            // The application context is passed so the process-wide loader does not keep a
            // reference to the first activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
    }

    public static CharSequence getNoInternetText(final Context context) {
        String link = "network settings";
        SpannableString text = new SpannableString("No internet connection. Please check your " + link + " and try again.");
        // The span covers the link words inside the sentence: "network settings" starts at index
        // 42, and with its 16 characters the span ends at 58.
        int start = text.toString().indexOf(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static AlertDialog createLoadingDialog(Context context) {
        // 16dp converted to pixels, so at density 2.0 the padding is 32 px; the cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("Loading...");
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        // Not cancelable, so the back key does not close it and the caller has to dismiss it.
        return new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rating sets the "rating" flag, after which back and exit close the app.
     */
    public static void showRatingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getString(R.string.app_name))
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store opens, so it stays set even if the
                        // rating page never loads.
                        saveBoolean(activity, AppConfig.prefsFileName, "rating", true);
                        openRatePage(activity);
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static boolean isAppInstalled(String packageName, Activity activity) {
        try {
            // Flag 0 requests no extra details; only the NameNotFoundException path reports the
            // package as absent.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(String packageName, Activity activity) {
        // null when the package is not installed or has no launcher activity, and in that case its
        // store page opens instead.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        } else {
            openPlayStore(packageName, activity);
        }
    }

    public static void openPlayStore(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openUrl(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openRatePage(Activity activity) {
        openPlayStore(activity.getPackageName(), activity);
    }

    public static void shareText(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user each time instead of reusing a default app.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Returns the "VideoID" query value of the link, or null when it has none.
     */
    public static String extractVideoId(String url) {
        return Uri.parse(url).getQueryParameter("VideoID");
    }

    /**
     * Sends a caught error to the backend (APPCatExc). The reply is not used.
     */
    public static void reportError(Context context, String userName, String password, String packageName, String message, String categoryId) {
        ApiService apiService = ServiceLocator.getInstance(context).create(ApiService.class);
        // The registration and country values come from the preferences file named after the
        // package and are "" when never saved; enqueue runs the call off the main thread.
        apiService.reportCategoryIssue(userName, password, categoryId, packageName, message,
                getStoredString(context, context.getPackageName(), AppConfig.registrationKey),
                getStoredString(context, context.getPackageName(), AppConfig.countryCodeKey)).enqueue(new Callback<String>() {
            // Both callbacks are empty, so neither a success nor a failure changes any state.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
