package com.veltazo.newhdmovies.utilities;

import android.content.Context;

import com.veltazo.newhdmovies.R;

/**
 * Sends play, pause and track-change commands to SongService through the PlayerState handlers.
 * Every call does nothing while the service has not set its handlers.
 */
public class AudioPlaybackController {

    /**
     * Looks up the command text in the app's strings, so SongService has to compare against the
     * same resources.
     */
    public static void playTrack(Context context) {
        sendCommand(context.getString(R.string.play));
    }

    public static void pauseTrack(Context context) {
        sendCommand(context.getString(R.string.pause));
    }

    /**
     * Plays the item at PlayerState.currentIndex.
     */
    public static void play(Context context) {
        if (PlayerState.playHandler != null) {
            PlayerState.playHandler.sendMessage(PlayerState.playHandler.obtainMessage());
        }
    }

    public static void playNext(Context context) {
        // Does nothing on the last item or on an empty playlist, where size() - 1 is -1.
        if (PlayerState.currentIndex < PlayerState.playlist.size() - 1) {
            PlayerState.currentIndex++;
            play(context);
            PlayerState.paused = false;
        }
    }

    public static void playPrevious(Context context) {
        // Does nothing on the first item.
        if (PlayerState.currentIndex > 0) {
            PlayerState.currentIndex--;
            play(context);
            PlayerState.paused = false;
        }
    }

    private static void sendCommand(String command) {
        if (PlayerState.controlHandler != null) {
            // The command string travels as the message object, with what set to 0.
            PlayerState.controlHandler.sendMessage(PlayerState.controlHandler.obtainMessage(0, command));
        }
    }
}
