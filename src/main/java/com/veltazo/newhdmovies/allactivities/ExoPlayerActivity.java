package com.veltazo.newhdmovies.allactivities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltazo.newhdmovies.R;

/**
 * Plays the stream URL given in the "PlayMovieUrl" extra in a VideoView with playback controls.
 * The "abr_algorithm" extra has no meaning for VideoView and is not read.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exo_player);
        getSupportActionBar().hide();

        String movieUrl = getIntent().getStringExtra("PlayMovieUrl");
        // The browser passes null when the link's query holds no such parameter: nothing to play.
        if (movieUrl == null) {
            finish();
            return;
        }
        VideoView videoView = (VideoView) findViewById(R.id.exo_player_video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(movieUrl));
        videoView.start();
    }
}
