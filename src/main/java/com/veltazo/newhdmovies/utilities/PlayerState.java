package com.veltazo.newhdmovies.utilities;

import android.os.Handler;

import com.veltazo.newhdmovies.datamodel.NewsItem;

import java.util.ArrayList;

/**
 * Playback state shared by the player screen, the list adapters, SongService and
 * NotificationBroadcast. The handlers are set by SongService.onStartCommand and stay null until
 * the service runs.
 */
public class PlayerState {
    public static ArrayList<NewsItem> playlist = new ArrayList<>();
    /**
     * Indexes into playlist. playNext and playPrevious move it only within 0 to size minus one.
     */
    public static int currentIndex = 0;
    public static boolean paused = false;
    public static boolean activityRunning = false;
    public static boolean autoPlayNext = true;
    public static boolean playlistChanged = false;
    public static Handler playHandler;
    public static Handler controlHandler;
}
