package com.veltazo.newhdmovies.utilities;

/**
 * List and player URL templates. ActivityMain replaces the templates, the key and the player flag
 * with the values of the home data whenever these are not empty.
 */
public class ApiConstants {

    /**
     * Empty until set from the home data. It replaces {Key} in the YouTube templates.
     */
    public static String youtubeApiKey = "";
    public static String youtubePlayListUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId={playlistId}&key={Key}&maxResults={maxResults}";
    public static String youtubeSearchUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&q={query}&key={Key}&maxResults={maxResults}";
    /**
     * The Dailymotion templates page by {page} number. The YouTube ones carry no page placeholder.
     */
    public static String dailyMotionPlayListUrl = "https://api.dailymotion.com/playlist/{playlistId}/videos?fields=id,title,thumbnail_url&page={page}&limit={maxResults}";
    public static String dailyMotionSearchUrl = "https://api.dailymotion.com/videos?fields=id,title,thumbnail_url&search={query}&page={page}&limit={maxResults}";
    public static String soundCloudPlayListUrl = "https://api.soundcloud.com/playlists/{playlistId}?client_id={clientId}&limit={maxResults}";
    /**
     * Placeholders here are {clientid} and {keyword}, not {clientId} and {query} as in the
     * playlist and other search templates. Replacements must use these exact names.
     */
    public static String soundCloudSearchUrl = "https://api.soundcloud.com/tracks?client_id={clientid}&q={keyword}&limit={maxResults}";
    /**
     * false until the home data turns the player on.
     */
    public static boolean playerActive = false;
    public static String youtubeEmbedUrl = "https://www.youtube.com/embed/{VideoID}";
    public static String clientId = "";
    public static String youtubeThumbnailUrl = "https://i.ytimg.com/vi/";
}
