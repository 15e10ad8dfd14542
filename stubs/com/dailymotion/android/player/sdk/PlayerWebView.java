// Small replacement for the Dailymotion Android player SDK's PlayerWebView: no registry reached here
// serves it. A WebView that plays a Dailymotion video by id in Dailymotion's embed player page.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    public PlayerWebView(Context context) {
        this(context, null);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /** Loads the embed player for the video and starts it. */
    public void load(String videoId) {
        loadUrl(EMBED_URL + videoId + "?autoplay=1");
    }
}
