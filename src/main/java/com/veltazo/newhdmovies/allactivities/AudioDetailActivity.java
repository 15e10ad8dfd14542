/*
 * Shows the song SongService is playing and the playlist it plays from. onCreate fills the shared
 * PlayerState playlist and index from the intent, unless the notification opened it. It then
 * starts the service, or only redraws the play state when the notification opened it. The static
 * openScreen reference lets the service's static calls reach the open screen to switch the loading
 * bar, the pinned row and the title. Each of those calls returns early while no screen is open.
 * The NewsItem pinned flag is what the adapter reads to mark the current row.
 */
package com.veltazo.newhdmovies.allactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.AudioListAdapter;
import app.config.AdNetworkType;
import app.config.AppConfig;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.PlayerState;

import java.util.ArrayList;

/**
 * The player screen: the current song and the playlist that SongService plays. Extras: songsList,
 * position and tag (1 one row and 3 "play all" from AudioListAdapter2, 2 the notification).
 * SongService calls its static methods; they do nothing while the screen is not open.
 */
public class AudioDetailActivity extends AppCompatActivity {

    /**
     * True only between onResume and onPause of an instance of this screen.
     */
    public static boolean isActivityVisible = false;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance. This
     * way, a screen destroyed after a newer one was created does not cut the newer one off from
     * the static calls.
     */
    private static AudioDetailActivity openScreen;

    private ListView songsListView;
    private TextView songTitleText;
    private ProgressBar loadingBar;
    private AudioListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_detail);
        songsListView = findViewById(R.id.audio_detail_list);
        songTitleText = findViewById(R.id.audio_detail_song_title);
        loadingBar = findViewById(R.id.audio_detail_progress);
        LinearLayout bannerLayout = findViewById(R.id.audio_detail_bottom_layout);

        AppUtils.prepareActivity(AudioDetailActivity.this);
        // Without a stored theme object, the action bar keeps its default colour.
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int tag = getIntent().getIntExtra("tag", 0);
        if (tag != 2) {
            // Tag 2 comes from the notification with the playlist itself. The listing's list starts
            // with its header and "play all" rows.
            ArrayList<NewsItem> songs = getIntent().getParcelableArrayListExtra("songsList");
            // PlayerState.playlist is shared with the service, so it is emptied and refilled in
            // place rather than replaced. The extra must hold at least the two leading rows.
            PlayerState.playlist.clear();
            PlayerState.playlist.addAll(songs.subList(2, songs.size()));
            // Positions count the two leading rows, so 2 is subtracted. Tapping the fourth song
            // gives position 5 and index 3. Positions 0 and 1 (header, "play all") are clamped to
            // index 0.
            PlayerState.currentIndex = Math.max(getIntent().getIntExtra("position", 0) - 2, 0);
        }
        openScreen = this;
        adapter = new AudioListAdapter(PlayerState.playlist, this, this);
        songsListView.setAdapter(adapter);
        // Must follow both the openScreen assignment and the adapter creation, because
        // syncCurrentSong returns while openScreen is null and then notifies openScreen.adapter.
        syncCurrentSong();
        // Reads the playlist at currentIndex, so the playlist must not be empty here.
        onSongChanged();
        // For the notification, only the pin is redrawn from PlayerState.paused. Other tags start
        // SongService with the playlist and index already in PlayerState.
        if (tag == 2) {
            // From the notification: the song plays on.
            updatePlayState();
        } else {
            startService(new Intent(this, SongService.class));
        }

        // A null config or a disabled flag adds no banner. Only the ADMOB and STARTAPP types add a
        // view; APPLOVIN and UNITY add nothing.
        ScreenAdConfig adConfig = AppUtils.getStoredObject(getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);
        if (adConfig != null && adConfig.isAudioPdfDetailBannerStatus()) {
            if (adConfig.getAudioPdfDetailBannerType() == AdNetworkType.ADMOB) {
                bannerLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
            } else if (adConfig.getAudioPdfDetailBannerType() == AdNetworkType.STARTAPP) {
                bannerLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so it is already false while the pause runs.
        isActivityVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (openScreen == this) {
            openScreen = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the screen but still passes the item to super and returns its result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the current song's title.
     */
    public void onSongChanged() {
        // Expects currentIndex to lie inside the playlist.
        songTitleText.setText(PlayerState.playlist.get(PlayerState.currentIndex).getTitle());
    }

    /**
     * A song starts loading.
     */
    public static void showLoadingIndicator() {
        if (openScreen != null) {
            openScreen.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The song is ready and plays.
     */
    public static void hideLoadingIndicator() {
        if (openScreen != null) {
            openScreen.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pins the current song only, since the pin is not parcelled and moves with every song change.
     */
    public static void syncCurrentSong() {
        // Pins are left unchanged while no screen is open.
        if (openScreen == null) {
            return;
        }
        // Only the row at currentIndex ends up pinned. With four songs and currentIndex 2, rows 0,
        // 1 and 3 become false and row 2 true.
        for (int i = 0; i < PlayerState.playlist.size(); i++) {
            PlayerState.playlist.get(i).setPinned(i == PlayerState.currentIndex);
        }
        openScreen.adapter.notifyDataSetChanged();
    }

    /**
     * Lets the service refresh the title without holding an instance; does nothing while the
     * screen is closed.
     */
    public static void updateSongInfo() {
        if (openScreen != null) {
            openScreen.onSongChanged();
        }
    }

    /**
     * The current row shows the pause icon while the song plays.
     */
    public static void updatePlayState() {
        if (openScreen == null) {
            return;
        }
        // Changes only the current row: pinned while playing, unpinned while paused. Other rows
        // keep the value syncCurrentSong gave them.
        PlayerState.playlist.get(PlayerState.currentIndex).setPinned(!PlayerState.paused);
        openScreen.adapter.notifyDataSetChanged();
    }
}
