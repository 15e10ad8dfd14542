package com.veltazo.newhdmovies.allactivities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.veltazo.newhdmovies.R;

/**
 * Plays a video by loading the ready embed URL given in the "url" extra into a full-screen WebView.
 */
public class YouTubePlayerWebviewActivity extends AppCompatActivity {

    private WebView playerWebView;

    /**
     * The page to load; YouTubeFullPagePlayerActivity builds it from a video id instead.
     */
    protected String getPlayerUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        getSupportActionBar().hide();

        playerWebView = (WebView) findViewById(R.id.youtube_player_webview);
        playerWebView.getSettings().setJavaScriptEnabled(true);
        playerWebView.getSettings().setDomStorageEnabled(true);
        playerWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        playerWebView.setWebChromeClient(new WebChromeClient());
        playerWebView.setWebViewClient(new WebViewClient());
        playerWebView.loadUrl(getPlayerUrl());
    }

    @Override
    protected void onPause() {
        playerWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerWebView.onResume();
    }
}
