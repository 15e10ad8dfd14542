package com.veltazo.newhdmovies.utilities;

import android.app.ActivityManager;
import android.content.Context;

import com.veltazo.newhdmovies.datamodel.CategoryData;
import com.veltazo.newhdmovies.datamodel.NewsItem;

import java.util.ArrayList;

/**
 * Audio player settings and helpers shared by the listing screens and SongService.
 */
public class AppSettings {

    /**
     * The queue, the saved playlist and PlayerState.playlist are one list, so songs queued from a
     * listing are the ones SongService plays.
     */
    public static ArrayList<NewsItem> songQueue = PlayerState.playlist;
    /**
     * Assigned from songQueue, so songQueue must stay declared first for this to get the shared
     * list.
     */
    public static ArrayList<NewsItem> savedPlaylist = songQueue;

    /**
     * The notification also gets the big layout.
     */
    public static boolean isExpandedLayout() {
        return true;
    }

    /**
     * Media buttons and the lock-screen remote control drive the player.
     */
    public static boolean isRemoteControlEnabled() {
        return true;
    }

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Newer Android versions return only
        // this app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matched on the full class name, so pass Class.getName(), not the simple name.
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Server rows keep relative image and file names, so the items are not marked selected.
     */
    public static ArrayList<NewsItem> toNewsItems(ArrayList<CategoryData> categoryDatas) {
        ArrayList<NewsItem> items = new ArrayList<>();
        // An empty list gives an empty result.
        for (CategoryData data : categoryDatas) {
            items.add(new NewsItem(data.getId(), data.getTitle(), data.getImage(), false, data.getSourceName()));
        }
        return items;
    }
}
