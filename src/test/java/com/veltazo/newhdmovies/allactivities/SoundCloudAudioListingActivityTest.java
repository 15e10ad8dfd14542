package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.openList;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.row;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.rowCount;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.utilities.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudAudioListingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void aPlaylistCategoryListsThePlaylistTracksUnderItsHeaderAndPlayAll() {
        SoundCloudAudioListingActivity screen = openList(SoundCloudAudioListingActivity.class, 402);
        View header = row(screen, 0);
        assertTrue(TestSupport.received("GET /sc/playlists/sc-chill?", "limit=50"));
        assertEquals("Chill Playlist", text(header, R.id.video_listing_title));
        assertEquals("Calm tracks", text(header, R.id.video_listing_description));
        assertEquals("Play All", text(row(screen, 1), R.id.audio_list_item_play_all));
        assertEquals(5, rowCount(screen));
        assertEquals("Chill Morning", text(row(screen, 2), R.id.audioText));
    }

    @Test
    public void aSearchCategoryListsTheTracksFoundForItsKeyword() {
        SoundCloudAudioListingActivity screen = openList(SoundCloudAudioListingActivity.class, 403);
        assertEquals("Piano Rain", text(row(screen, 2), R.id.audioText));
        assertTrue(TestSupport.received("GET /sc/tracks?", "q=piano", "limit=50"));
        assertEquals(4, rowCount(screen));
        assertEquals("Piano Night", text(row(screen, 3), R.id.audioText));
    }

    @Test
    public void offlineShowsTheRetryViewWhoseButtonLoadsTheListOnceOnline() {
        Intent intent = AudioListingActivityTest.tileIntent(SoundCloudAudioListingActivity.class, 402);
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        TestSupport.setOffline();
        SoundCloudAudioListingActivity screen = Robolectric.buildActivity(SoundCloudAudioListingActivity.class, intent).setup().get();
        View retryView = screen.findViewById(R.id.audio_list_no_internet_layout);
        assertEquals(View.VISIBLE, retryView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.audio_list_retry_button).performClick();
        assertEquals("Chill Morning", text(row(screen, 2), R.id.audioText));
        assertEquals(View.GONE, retryView.getVisibility());
    }

    @Test
    public void aReplyThatIsNoTrackListShowsTheServerDialog() {
        Intent intent = AudioListingActivityTest.tileIntent(SoundCloudAudioListingActivity.class, 402);
        String playlistUrl = ApiConstants.soundCloudPlayListUrl;
        // The playlist request goes to a search, whose reply is a bare list of tracks.
        ApiConstants.soundCloudPlayListUrl = TestSupport.context().getString(R.string.main_url) + "sc/tracks?q=piano";
        try {
            SoundCloudAudioListingActivity screen = Robolectric.buildActivity(SoundCloudAudioListingActivity.class, intent).setup().get();
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Our Server is under Maintaince".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.waitUntil(screen::isFinishing);
        } finally {
            ApiConstants.soundCloudPlayListUrl = playlistUrl;
        }
    }
}
