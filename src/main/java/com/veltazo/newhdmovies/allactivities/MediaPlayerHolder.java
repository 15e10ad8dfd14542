package com.veltazo.newhdmovies.allactivities;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that SongService plays through and that video screens pause.
 * SongService.onDestroy sets player to null, so the next getPlayer() makes a new one.
 */
public class MediaPlayerHolder {
    public static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
