/*
 * Plays one Dailymotion video full-screen in the SDK's PlayerWebView, using the "videoId" intent
 * extra. A non-cancellable progress dialog shows while a player page loads and is hidden when
 * loading finishes. The web view is paused, resumed and destroyed along with the activity.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.veltazo.newhdmovies.R;

public class DailyMotionPlayerPage extends AppCompatActivity {


    private PlayerWebView playerWebView;
    String videoId=null;
    private ProgressDialog loadingDialog;




    private class PlayerPageWebClient extends WebViewClient
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hide() keeps the dialog attached for the next page start; onBackPressed or onDestroy
            // dismisses it.
            loadingDialog.hide();
        }

        /**
         * Returning true for every URL keeps the web view from following links away from the
         * player page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }


    }


    /**
     * Dismisses the dialog first if it is showing, then runs the normal back behaviour in both
     * cases.
     */
    @Override
    public void onBackPressed() {


        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            super.onBackPressed();
        } else {

            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {

        // Pauses the player view together with the activity, and onResume resumes it.
        if (Build.VERSION.SDK_INT >= 11) {
            playerWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (Build.VERSION.SDK_INT >= 11) {
            playerWebView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before teardown keeps it from outliving the activity window.
        loadingDialog.dismiss();
        playerWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and full-screen flags are set before setContentView, which Android
        // requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_motion_player);
        getSupportActionBar().hide();



        loadingDialog = new ProgressDialog(DailyMotionPlayerPage.this);

        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        // The dialog takes the back key while it shows; it is handed to onBackPressed, which
        // closes the dialog and the page.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        playerWebView = (PlayerWebView) findViewById(R.id.daily_motion_video_player);
        videoId=getIntent().getStringExtra("videoId");

        playerWebView.load(videoId);
        // Page starts and finishes from here on show and hide the loading dialog.
        playerWebView.setWebViewClient(new PlayerPageWebClient());
    }
}
