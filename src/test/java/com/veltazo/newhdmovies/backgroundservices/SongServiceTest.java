/*
 * Robolectric tests of the background audio service together with the list screens and
 * AudioDetailActivity that drive it. Most tests open an audio category, tap a view in a row, and
 * build the player activity from the intent the list started. They then start SongService from the
 * intent the app queued, as the system would, and wait for MediaPlayerHolder's shared player to
 * play. The checks cover which data source plays, titles in the player and the foreground
 * notification, the notification buttons, the queue in PlayerState.playlist, and the release of
 * audio focus and remote control. setUp clears the shared player and registers a one-second track;
 * tearDown destroys the player activity and service before stopping the backend.
 */
package com.veltazo.newhdmovies.backgroundservices;

import static com.veltazo.newhdmovies.TestSupport.category;
import static com.veltazo.newhdmovies.TestSupport.openCategory;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.allactivities.AudioDetailActivity;
import com.veltazo.newhdmovies.allactivities.AudioListingActivity;
import com.veltazo.newhdmovies.allactivities.MediaPlayerHolder;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.utilities.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import app.config.AppConfig;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {

    /**
     * Set by startService and null until then, so tearDown destroys only a service that was
     * started.
     */
    private ServiceController<SongService> service;
    /**
     * Set by play or by a test directly; tearDown pauses, stops and destroys it when present.
     */
    private ActivityController<AudioDetailActivity> player;
    private String trackUrl;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        MediaPlayerHolder.player = null;
        // The address the player must load for a backend track: main_url plus the audios path plus
        // the file name.
        trackUrl = TestSupport.context().getString(R.string.main_url) + AppConfig.audiosLink + "tone.mp3";
        // The 1000 ms duration lets a track run to its end when the looper is idled for a second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trackUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        TestSupport.stopBackend();
    }

    /** Starts the service the app asked for, as the system would, and waits until it plays. */
    private void startService() {
        // Takes the service intent the app queued; checking its class fails fast if a different
        // service was started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, as a first start from the system would.
        service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
        // Playback begins asynchronously, so the test polls for it.
        TestSupport.waitUntil(() -> MediaPlayerHolder.getPlayer().isPlaying());
    }

    /** In the category's list, taps the view of a row (1 is "play all"), then opens the player and its service. */
    private void play(Class<? extends Activity> screen, int categoryId, int row, int view) {
        Activity list = openCategory(screen, category(categoryId));
        // Row 1 is Play All and tracks start at row 2.
        row(list, row).findViewById(view).performClick();
        // The player screen is built from the list's started intent, so it receives the same
        // extras the app passed.
        player = Robolectric.buildActivity(AudioDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        startService();
    }

    private String title() {
        return ((TextView) player.get().findViewById(R.id.audio_detail_song_title)).getText().toString();
    }

    private String notificationTitle() {
        return shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    /** Taps a view of the service's notification. */
    private void tapNotification(int id) {
        // The notification's RemoteViews are inflated into real views so their buttons can be
        // clicked; idling the main looper lets the click's queued work run before any check.
        View view = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(TestSupport.context(), new FrameLayout(TestSupport.context()));
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingABackendTrackPlaysItsFileFromTheServer() {
        // Row 3 is the second track, End Credits.
        play(AudioListingActivity.class, 401, 3, R.id.audioText);
        assertEquals("End Credits", title());
        assertEquals(DataSource.toDataSource(trackUrl), shadowOf(MediaPlayerHolder.getPlayer()).getDataSource());
        assertEquals("End Credits", notificationTitle());
    }

    @Test
    public void tappingAListedTrackPlaysItsStreamUrlAsItIs() {
        // A SoundCloud row's stream URL, query suffix included, must be played unchanged;
        // registering it lets the shadow player prepare it.
        String streamUrl = trackUrl + "?client_id=";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        play(SoundCloudAudioListingActivity.class, 402, 3, R.id.audio_List_Item_play);
        assertEquals("Chill Evening", title());
        assertEquals(DataSource.toDataSource(streamUrl), shadowOf(MediaPlayerHolder.getPlayer()).getDataSource());
    }

    @Test
    public void playAllStartsAtTheFirstTrackAndTheNextPlaysAtItsEnd() {
        play(AudioListingActivity.class, 401, 1, R.id.audio_list_item_play_all);
        assertEquals("Main Theme", title());
        // Idling for the track's 1000 ms lets the first track finish, after which the next one
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.waitUntil(() -> MediaPlayerHolder.getPlayer().isPlaying());
        assertEquals("End Credits", title());
        assertEquals("End Credits", notificationTitle());
    }

    @Test
    public void theNotificationButtonsControlThePlayer() {
        play(AudioListingActivity.class, 401, 1, R.id.audio_list_item_play_all);
        tapNotification(R.id.btnPause);
        assertFalse(MediaPlayerHolder.getPlayer().isPlaying());
        // After a pause the notification shows its play button.
        assertEquals(View.VISIBLE, shadowOf(service.get()).getLastForegroundNotification().contentView.apply(TestSupport.context(), null).findViewById(R.id.btnPlay).getVisibility());
        tapNotification(R.id.btnPlay);
        assertTrue(MediaPlayerHolder.getPlayer().isPlaying());
        tapNotification(R.id.btnNext);
        TestSupport.waitUntil(() -> MediaPlayerHolder.getPlayer().isPlaying());
        assertEquals("End Credits", title());
        tapNotification(R.id.btnPrevious);
        TestSupport.waitUntil(() -> MediaPlayerHolder.getPlayer().isPlaying());
        assertEquals("Main Theme", title());
        tapNotification(R.id.btnDelete);
        // The delete button stops SongService.
        assertEquals(SongService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tappingTheNotificationReopensThePlayerOnTheSongThatPlays() {
        play(AudioListingActivity.class, 401, 3, R.id.audio_List_Item_play);
        // Destroying the player screen first shows the notification can reopen it on its own.
        player.pause().stop().destroy();
        tapNotification(R.id.main_linear_layout);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reopen intent carries tag 2; the player rebuilt from it must show the playing song
        // without starting the service again, as the checks below confirm.
        assertEquals(2, intent.getIntExtra("tag", 0));
        player = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup();
        assertEquals("End Credits", title());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(MediaPlayerHolder.getPlayer().isPlaying());
    }

    @Test
    public void thePlayerListPausesTheCurrentTrackAndSwitchesToAnother() {
        play(AudioListingActivity.class, 401, 1, R.id.audio_list_item_play_all);
        ListView list = player.get().findViewById(R.id.audio_detail_list);
        // Measuring and laying out at 480 by 2000 makes the list create its row views; without
        // this getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Tapping the play button of the track already playing pauses it.
        list.getChildAt(0).findViewById(R.id.audio_List_Item_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaPlayerHolder.getPlayer().isPlaying());
        // Tapping another row's play button switches to that track and resumes playback.
        list.getChildAt(1).findViewById(R.id.audio_List_Item_play).performClick();
        TestSupport.waitUntil(() -> MediaPlayerHolder.getPlayer().isPlaying());
        assertEquals("End Credits", title());
        assertEquals("End Credits", notificationTitle());
    }

    @Test
    public void addToQueueStartsThePlayerOnTheTrackThenAppendsEachTrackOnce() {
        AudioListingActivity list = openCategory(AudioListingActivity.class, category(401));
        // With no service running, adding row 2 to the queue starts the service on that track.
        row(list, 2).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        startService();
        assertEquals("Main Theme", notificationTitle());

        // Marking SongService as running makes later adds append to the playlist instead of
        // starting the service again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(list, SongService.class);
        shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        View addEndCredits = row(list, 3).findViewById(R.id.audio_List_Item_addtoqueue);
        addEndCredits.performClick();
        // The second add of the same track shows the toast and leaves the playlist at two entries.
        addEndCredits.performClick();
        assertEquals("Song Already in List", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PlayerState.playlist.size());
        assertEquals("End Credits", PlayerState.playlist.get(1).getTitle());
    }

    @Test
    public void aTrackWithoutATitleIsQueuedOnce() {
        // A single row whose JSON has no Title field, to show the duplicate check still catches
        // it.
        BackendServer.setBrokenService("GetCatDataByID", 200, "[{\"ID\": 9, \"CategoryID\": 401, \"Image\": \"track.png\", \"SourceName\": \"tone.mp3\"}]");
        AudioListingActivity list = openCategory(AudioListingActivity.class, category(401));
        View add = row(list, 2).findViewById(R.id.audio_List_Item_addtoqueue);
        add.performClick();
        // The first add started the player with this track, so once the service counts as running
        // the repeat add is rejected.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(list, SongService.class);
        shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        add.performClick();
        assertEquals("Song Already in List", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlayerState.playlist.size());
    }

    @Test
    public void destroyingTheServiceGivesUpTheAudioFocusAndRemoteControlItTook() {
        play(AudioListingActivity.class, 401, 3, R.id.audio_List_Item_play);
        SongService playing = service.get();
        ShadowAudioManager audio = shadowOf((AudioManager) playing.getSystemService(Context.AUDIO_SERVICE));
        assertEquals(playing, audio.getLastAudioFocusRequest().listener);
        // The remote control client is a private field, read by reflection.
        RemoteControlClient client = ReflectionHelpers.getField(playing, "remoteControlClient");
        assertNotNull(client.getMediaSession());
        service.destroy();
        service = null;
        // Destroying the service abandons focus with the same listener that requested it and
        // clears the client's media session.
        assertEquals(playing, audio.getLastAbandonedAudioFocusListener());
        assertNull(client.getMediaSession());
    }
}
