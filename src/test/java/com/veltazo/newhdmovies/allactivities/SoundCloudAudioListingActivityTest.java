/*
 * Robolectric tests of the SoundCloud audio list screen for its two category kinds: a playlist
 * category (402) and a keyword search category (403). Each test opens the category through
 * TestSupport.openCategory against the local backend and reads rows with the
 * AudioListingActivityTest helpers. Row 0 is the header, row 1 is Play All, and tracks start at
 * row 2. The error tests point the static ApiConstants URLs at other paths and restore them in
 * finally, since those fields would otherwise carry over into later tests.
 */
package com.veltazo.newhdmovies.allactivities;

import static com.veltazo.newhdmovies.TestSupport.category;
import static com.veltazo.newhdmovies.TestSupport.openCategory;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.row;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.rowCount;
import static com.veltazo.newhdmovies.allactivities.AudioListingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.utilities.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        SoundCloudAudioListingActivity screen = openCategory(SoundCloudAudioListingActivity.class, category(402));
        View header = row(screen, 0);
        // The playlist id from the category goes into the playlists path, and up to 50 tracks are
        // asked for.
        assertTrue(TestSupport.received("GET /sc/playlists/sc-chill?", "limit=50"));
        assertEquals("Chill Playlist", text(header, R.id.video_listing_title));
        assertEquals("Calm tracks", text(header, R.id.video_listing_description));
        assertEquals("Play All", text(row(screen, 1), R.id.audio_list_item_play_all));
        // Header, Play All and three tracks make five rows.
        assertEquals(5, rowCount(screen));
        assertEquals("Chill Morning", text(row(screen, 2), R.id.audioText));
    }

    @Test
    public void aSearchCategoryListsTheTracksFoundForItsKeyword() {
        SoundCloudAudioListingActivity screen = openCategory(SoundCloudAudioListingActivity.class, category(403));
        assertEquals("Piano Rain", text(row(screen, 2), R.id.audioText));
        // The search category's keyword piano is sent as the q parameter.
        assertTrue(TestSupport.received("GET /sc/tracks?", "q=piano", "limit=50"));
        // Header, Play All and the two tracks found make four rows.
        assertEquals(4, rowCount(screen));
        assertEquals("Piano Night", text(row(screen, 3), R.id.audioText));
    }

    @Test
    public void offlineShowsTheRetryViewWhoseButtonLoadsTheListOnceOnline() {
        String category = category(402);
        TestSupport.setOffline();
        SoundCloudAudioListingActivity screen = openCategory(SoundCloudAudioListingActivity.class, category);
        View retryView = screen.findViewById(R.id.audio_list_no_internet_layout);
        // While offline the retry view shows at once, with no request made.
        assertEquals(View.VISIBLE, retryView.getVisibility());

        TestSupport.setOnline();
        // Once online, a single tap loads the list and hides the retry view.
        screen.findViewById(R.id.audio_list_retry_button).performClick();
        assertEquals("Chill Morning", text(row(screen, 2), R.id.audioText));
        assertEquals(View.GONE, retryView.getVisibility());
    }

    @Test
    public void aReplyThatIsNoTrackListShowsTheServerDialog() {
        String category = category(402);
        String playlistUrl = ApiConstants.soundCloudPlayListUrl;
        // The playlist request goes to a search, whose reply is a bare list of tracks.
        ApiConstants.soundCloudPlayListUrl = TestSupport.context().getString(R.string.main_url) + "sc/tracks?q=piano";
        try {
            SoundCloudAudioListingActivity screen = openCategory(SoundCloudAudioListingActivity.class, category);
            // The dialog's negative button closes the screen.
            TestSupport.awaitMaintenanceDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.waitUntil(screen::isFinishing);
        } finally {
            // Restored in finally so a failed assertion cannot leave the static URL pointing at
            // the search.
            ApiConstants.soundCloudPlayListUrl = playlistUrl;
        }
    }

    @Test
    public void aPlaylistErrorStatusShowsTheServerDialog() {
        String category = category(402);
        String playlistUrl = ApiConstants.soundCloudPlayListUrl;
        // The {playlistId} placeholder is kept so the screen still fills in the id, while the
        // sc/none path is meant to get an error status back.
        ApiConstants.soundCloudPlayListUrl = TestSupport.context().getString(R.string.main_url) + "sc/none/{playlistId}";
        try {
            openCategory(SoundCloudAudioListingActivity.class, category);
            TestSupport.awaitMaintenanceDialog(null);
        } finally {
            ApiConstants.soundCloudPlayListUrl = playlistUrl;
        }
    }

    @Test
    public void aSearchErrorStatusShowsTheServerDialog() {
        String category = category(403);
        String searchUrl = ApiConstants.soundCloudSearchUrl;
        // Same approach for the search URL, keeping the {keyword} placeholder.
        ApiConstants.soundCloudSearchUrl = TestSupport.context().getString(R.string.main_url) + "sc/none?q={keyword}";
        try {
            openCategory(SoundCloudAudioListingActivity.class, category);
            TestSupport.awaitMaintenanceDialog(null);
        } finally {
            ApiConstants.soundCloudSearchUrl = searchUrl;
        }
    }
}
