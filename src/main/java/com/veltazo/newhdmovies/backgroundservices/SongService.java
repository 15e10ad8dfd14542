/*
 * Runs audio playback as a foreground service around the shared MediaPlayer from
 * MediaPlayerHolder, always playing the item at PlayerState.currentIndex in PlayerState.playlist.
 * A start command resolves that item's path and calls playSong, which resets the player and
 * prepares it asynchronously; onPrepared then starts it and posts the notification. onStartCommand
 * also installs two handlers in PlayerState: playHandler plays the current index again, and
 * controlHandler takes a play or pause string and drives the player, the remote control client and
 * the notification together. Album art loads in the background and redraws the notification when
 * it arrives.
 */
package com.veltazo.newhdmovies.backgroundservices;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.config.AppConfig;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioDetailActivity;
import com.veltazo.newhdmovies.allactivities.MediaPlayerHolder;
import com.veltazo.newhdmovies.broadcastsreceviers.NotificationBroadcast;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.utilities.AppSettings;
import com.veltazo.newhdmovies.utilities.AudioPlaybackController;
import com.veltazo.newhdmovies.utilities.PlayerState;

import java.io.IOException;

public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {


	/**
	 * Set in onCreate and used for the media button receiver, the remote control client and audio
	 * focus, which onDestroy gives back.
	 */
	AudioManager audioManager;
	private MediaPlayer mediaPlayer;
    /**
     * Read from AppSettings in onCreate and cleared when registration fails; every call on
     * remoteControlClient in playSong and controlHandler checks it first. Being static, its value
     * is shared by every instance of the service.
     */
    private static boolean remoteControlEnabled;
	private ComponentName mediaButtonComponent;
	/**
	 * Stays null until registerRemoteControl succeeds, and is created at most once per instance
	 * because of the null check there.
	 */
	private RemoteControlClient remoteControlClient;
	
	/**
	 * When false, bigContentView is never set on the notification, so each bigContentView access
	 * in updateNotification sits behind this same flag.
	 */
	private static boolean expandedLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

    /**
     * Cleared at the start of each loadAlbumArt and filled by its listener; null means the
     * notification shows the default art.
     */
    Bitmap albumArt;

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {


		return null;
	}




	/**
	 * Registers the media button receiver and the client only on the first successful call, then
	 * sets the transport flags on every call.
	 */
	@SuppressLint("NewApi")
	private void registerRemoteControl() {
			
			// The receiver name comes from NotificationBroadcast, so media keys end up in its
			// onReceive.
			mediaButtonComponent = new ComponentName(getApplicationContext(), new NotificationBroadcast().getReceiverClassName());
			

			try {
				if (remoteControlClient == null)
				{

					audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);

					Intent mediaButtonIntent = new Intent(
							Intent.ACTION_MEDIA_BUTTON);
					mediaButtonIntent.setComponent(mediaButtonComponent);

					// Request code 0 and immutable, so repeated calls return the same
					// PendingIntent for this media button intent.
					PendingIntent sender = PendingIntent.getBroadcast(
							this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);

					// create and register the remote control client
					remoteControlClient = new RemoteControlClient(
							sender);


					audioManager.registerRemoteControlClient(remoteControlClient);
				}

				// Runs even when the client already exists, so the six key flags are set on every
				// call.
				remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
						| RemoteControlClient.FLAG_KEY_MEDIA_NEXT
						| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
						| RemoteControlClient.FLAG_KEY_MEDIA_STOP
						| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
						| RemoteControlClient.FLAG_KEY_MEDIA_PLAY);

			} catch (Exception ex) {
				// Without a working client the play and pause commands must not reach it.
				remoteControlEnabled = false;
			}

		

	}

	/**
	 * Does nothing until registerRemoteControl has created the client.
	 */
	@SuppressLint("NewApi")
	private void updateMetadata(NewsItem playableItem) {
		if (remoteControlClient == null)
			return;

		// Passing true starts from empty metadata, so the previous song's title is dropped.
		RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);

		// Update the remote controls
		metadataEditor
				.putString(
						MediaMetadataRetriever.METADATA_KEY_TITLE,
						playableItem.getTitle());

		// loadAlbumArt reads PlayerState.currentIndex, not playableItem, so the index must already
		// point at this item. The art goes only to the notification, never into this metadata.
		loadAlbumArt(getApplicationContext());
		metadataEditor.apply();

		// Request audio focus
		audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}


	/**
	 * The same id is passed to every startForeground call, so each call replaces the shown
	 * notification instead of adding one.
	 */
	int notificationId = 1111;

    /**
     * Builds a new notification on each call from the current playlist item, PlayerState.paused
     * and albumArt.
     */
    @SuppressLint("NewApi")
    private void updateNotification() {

		// Throws if the playlist is empty or currentIndex is out of range.
		String songName = PlayerState.playlist.get(
				PlayerState.currentIndex).getTitle();


		RemoteViews originalContentView = new RemoteViews(
				getApplicationContext().getPackageName(),
				R.layout.custom_expand_push_notification);

		RemoteViews bigContentView = new RemoteViews(
				getApplicationContext().getPackageName(),
				R.layout.big_notification);

		// The "audio" channel id must match the channel that onCreate creates on Android O and
		// later.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "audio");

		builder.setSmallIcon(R.mipmap.ic_music);
		builder.setContentTitle(songName);

		// The views are attached after build; later changes to them still show, because the
		// notification holds these same RemoteViews objects.
		Notification notification = builder.build();

		// Set the button intents
		setButtonIntents(originalContentView);
		setButtonIntents(bigContentView);

		notification.contentView = originalContentView;



			// Show big content view only if expanded layout is set
			if (expandedLayout)
				notification.bigContentView = bigContentView;
		
		
		try {
			if (albumArt != null){
				// Art is present only after a load for the current song has finished.
				originalContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
				
				// Show big content view only if expanded layout is set
				if (expandedLayout)
				notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
			}else{
				// Used while art is still loading or after a load has failed.
				originalContentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.default_album_art);
				
				// Show big content view only if expanded layout is set
				if (expandedLayout)
				notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.default_album_art);
			}
		} catch (Exception ex) {

            ex.printStackTrace();
		}


            // If paused, set play button visible on the notification
            if (PlayerState.paused) {
                // Hide pause button and show play button

                notification.contentView.setViewVisibility(R.id.btnPause,
                        View.GONE);
                notification.contentView.setViewVisibility(R.id.btnPlay,
                        View.VISIBLE);

                // Show big content view only if expanded layout is set
                if (expandedLayout) {
                    notification.bigContentView.setViewVisibility(
                            R.id.btnPause, View.GONE);
                    notification.bigContentView.setViewVisibility(
                            R.id.btnPlay, View.VISIBLE);
                }
            } else {
                // Hide play button and show pause button

                notification.contentView.setViewVisibility(R.id.btnPause,
                        View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.btnPlay,
                        View.GONE);


                // Show big content view only if expanded layout is set
                if (expandedLayout) {
                    notification.bigContentView.setViewVisibility(
                            R.id.btnPause, View.VISIBLE);
                    notification.bigContentView.setViewVisibility(
                            R.id.btnPlay, View.GONE);
                }
            }


        // Set on both views, like the art and the buttons, so the small and the expanded layout
        // match.
        originalContentView.setTextViewText(R.id.textSongName, songName);


			// Show big content view only if expanded layout is set
			if (expandedLayout)
				notification.bigContentView.setTextViewText(
						R.id.textSongName, songName);
		

        // Marks the notification as ongoing, so it cannot be swiped away while playback runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Also keeps the service in the foreground; each call just refreshes the notification
        // under the same id.
        startForeground(notificationId, notification);
    }
    
    
    /**
     * Only IOException is caught here; other exceptions from the player go up to the caller's
     * catch in onStartCommand or playHandler.
     */
    @SuppressLint("NewApi")
	private void playSong(final String songPath, final NewsItem playableItem) {

            try {
                if (remoteControlEnabled) {

                    updateMetadata(playableItem);
                    // The remote shows playing before preparation has finished.
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

                }

                // onPrepared hides the indicator under the same condition.
                if (!PlayerState.activityRunning) {
                    AudioDetailActivity.showLoadingIndicator();
                }

                // reset returns the player to its idle state, which setDataSource requires,
                // whatever state the previous song left it in.
                mediaPlayer.reset();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mediaPlayer.setDataSource(songPath);

                // Returns at once; onPrepared starts playback when the source is ready.
                mediaPlayer.prepareAsync();

            } catch (IOException e) {

                e.printStackTrace();
                // Nothing plays, so the remote and the notification show it stopped.
                PlayerState.paused = true;
                if (remoteControlEnabled)
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_ERROR);
                updateNotification();

            }
    }

    /**
     * Builds the image URL for the current item and loads it in the background; the notification
     * is redrawn only on success.
     */
    public void loadAlbumArt(final Context context){
	        String imageUrl = null;
	        // Cleared first, so a notification drawn before the new art arrives shows the default
	        // art rather than the previous song's.
	        albumArt = null;

            // Selected items carry a full URL; for the others the image name is appended to
            // main_url and AppConfig.imageUrlCategoryItem, so "a.jpg" becomes main_url +
            // imageUrlCategoryItem + "a.jpg".
            if (PlayerState.playlist.get(PlayerState.currentIndex).isSelected()){
                imageUrl =PlayerState.playlist.get(PlayerState.currentIndex).getImage();
            }
            else {
                imageUrl = context.getResources().getString(R.string.main_url) + AppConfig.imageUrlCategoryItem + PlayerState.playlist.get(PlayerState.currentIndex).getImage();
            }


	        // Only the selected branch can leave this null, when getImage returns null.
	        if(imageUrl !=null) {
                imageLoader.loadImage(imageUrl, displayOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(final String imageUri, final View view,
                                  final Bitmap loadedImage) {

                        // Stores whichever image finishes loading, then redraws so it appears.
                        albumArt = loadedImage;
                        updateNotification();
                    }

                    @Override
                    public void onLoadingStarted(final String imageUri, final View view) {

                    }


                    // A failed load leaves albumArt null, so the default art stays.
                    @Override
                    public void onLoadingFailed(final String imageUri, final View view,
                                  final FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(final String imageUri, final View view) {

                    }
                });
            }

	}

	/**
	 * Wires six layout views to broadcasts that setPackage limits to this app. All use request
	 * code 0, but their actions differ, so each stays a separate PendingIntent.
	 */
	public void setButtonIntents(RemoteViews notificationView) {
		Intent previousIntent = new Intent("com.veltazo.newhdmovies.previous");
		Intent deleteIntent = new Intent("com.veltazo.newhdmovies.delete");
		Intent pauseIntent = new Intent("com.veltazo.newhdmovies.pause");
		Intent nextIntent = new Intent("com.veltazo.newhdmovies.next");
		Intent playIntent = new Intent("com.veltazo.newhdmovies.play");
		Intent openActivityIntent = new Intent("com.veltazo.newhdmovies.open");
		// Makes each broadcast explicit to this package, so no other app receives these actions.
		for (Intent intent : new Intent[]{previousIntent, deleteIntent, pauseIntent, nextIntent, playIntent, openActivityIntent}) intent.setPackage(getPackageName());
		
		PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, previousIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationView.setOnClickPendingIntent(R.id.btnPrevious,
				pendingPreviousIntent);

		PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, deleteIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationView.setOnClickPendingIntent(R.id.btnDelete,
				pendingDeleteIntent);

		PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, pauseIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationView.setOnClickPendingIntent(R.id.btnPause,
				pendingPauseIntent);

		PendingIntent pendingNextIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationView.setOnClickPendingIntent(R.id.btnNext,
				pendingNextIntent);

		PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, playIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationView.setOnClickPendingIntent(R.id.btnPlay,
				pendingPlayIntent);

		PendingIntent pendingOpenActivityIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Tapping the notification body sends the open action, which NotificationBroadcast turns
		// into showing the player screen.
		notificationView.setOnClickPendingIntent(R.id.main_linear_layout,
				pendingOpenActivityIntent);
	}
    
    /**
     * Focus changes are received but do not change playback.
     */
    @Override
    public void onAudioFocusChange(final int focusChange) {
            
    }
    /** Called when MediaPlayer is ready */
    @Override
    public void onPrepared(MediaPlayer player) {
            
            // Called after prepareAsync in playSong; paused is cleared only inside the next check,
            // when activityRunning is false.
            if(player !=null){
                if(!PlayerState.activityRunning) {
                    AudioDetailActivity.hideLoadingIndicator();
                    PlayerState.paused = false;
                }
                
                player.start();
                // Redraws so the pause button shows now that the player is running.
                updateNotification();
                
            }
            
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
            
            // Play the next song if autoplay is on, else pause
            if(PlayerState.autoPlayNext){
                    // Which of these runs depends only on PlayerState.autoPlayNext.
                    AudioPlaybackController.playNext(getApplicationContext());
            }
            else{
                    AudioPlaybackController.pauseTrack(getApplicationContext());
            }
            
    }
    
    /**
     * Called for each start request; the intent is not read, since all input comes from
     * PlayerState.
     */
    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
    	
            try {
            	
            	// An empty in-memory playlist falls back to the one saved in AppSettings.
            	if(PlayerState.playlist.size() <= 0){
            		PlayerState.playlist = AppSettings.savedPlaylist;
            	}
            	
            	if(remoteControlEnabled){
            		registerRemoteControl();
            	}
            	
                // An out-of-range index throws here; the outer catch then skips the rest, so
                // neither handler is installed.
                final NewsItem playableItem = PlayerState.playlist.get(PlayerState.currentIndex);

                // Items without a source name skip playSong, but the notification is still drawn.
                if (playableItem.getSourceName() != null) {


                            String path = playableItem.getSourceName();

                            // Items that are not selected hold a relative path, so "song.mp3"
                            // becomes main_url + AppConfig.audiosLink + "song.mp3".
                            if(!playableItem.isSelected()){
                                path = getApplicationContext().getResources().getString(R.string.main_url)+ AppConfig.audiosLink + path;
                            }



                            playSong(path, playableItem);

                }

                // True only if the shared player was already playing before this command, because
                // playSong has just reset it.
                if (mediaPlayer.isPlaying()) {

                    AudioPlaybackController.playTrack(getApplicationContext());
                }
                
                updateNotification();

                // Plays the current playlist item when a message arrives
                PlayerState.playHandler = new Handler(new Handler.Callback() {
                        
                        @Override
                        public boolean handleMessage(final Message msg) {
    						// Reads the index at the moment the message is handled, so callers set
    						// currentIndex before posting.
    						NewsItem playableItem = PlayerState.playlist.get(PlayerState.currentIndex);
    						
    						String songPath = playableItem.getSourceName();

                            boolean selected =  playableItem.isSelected();

                            if (!selected) {
                                songPath = getApplicationContext().getResources().getString(R.string.main_url) + AppConfig.audiosLink + songPath;
                            }
    						
    						// Drawn before playSong, so the title changes at once; onPrepared
    						// draws it again once playback starts.
    						updateNotification();
    						
    						try {
								
								playSong(songPath, playableItem);
								
								// Errors from these screen updates, like those from playSong, are
								// printed and swallowed.
								AudioDetailActivity.syncCurrentSong();
								AudioDetailActivity.updateSongInfo();

							} catch (Exception ex) {
							ex.printStackTrace();
							}
                            // Returning false lets the Handler run its own handleMessage too.
                            return false;
                        }
                });

                // Handles play and pause commands
                PlayerState.controlHandler = new Handler(new Handler.Callback() {
                        
                        @SuppressLint("NewApi")
						@Override
                        public boolean handleMessage(final Message msg) {

    						// msg.obj must be a String, or this cast throws.
    						String command = (String) msg.obj;

    						// Stays false after onDestroy nulls mediaPlayer, though onDestroy also
    						// clears this handler from PlayerState.
    						if (mediaPlayer == null)
    							return false;

    						// Matched case-insensitively against the play and pause string
    						// resources; any other command changes nothing but still redraws the
    						// notification.
    						if (command.equalsIgnoreCase(getResources().getString(
    								R.string.play))) {

                                PlayerState.paused = false;

                                if (remoteControlEnabled)
    								remoteControlClient
    										.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                                mediaPlayer.start();

                                
                            }
    						else if (command.equalsIgnoreCase(getResources().getString(
                                    R.string.pause))) {
                                PlayerState.paused = true;

                                if (remoteControlEnabled)
    								remoteControlClient
    										.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                                mediaPlayer.pause();
                                
                            } 
                            
    						
    						// Redrawn after paused changes, so the play or pause button follows
    						// the new state.
    						updateNotification();

    						// Update the play state on the player screen; failures are ignored
    						try {
    							AudioDetailActivity.updatePlayState();

    						} catch (Exception ex) {
    						}
    						
                            Log.d("TAG", "TAG Pressed: " + command);
    						return false;
                        }
                });

            } catch (Exception e) {
                    
                    e.printStackTrace();
            }
            
            // Asks the system to recreate the service after it is killed; the intent is not read,
            // so a null one causes no harm.
            return Service.START_STICKY;
    }
    
    /**
     * Prepares the shared player, the image loader, the notification channel and the settings
     * before the first start command.
     */
    @Override
    public void onCreate() {
            // use the shared MediaPlayer
                    
            mediaPlayer = MediaPlayerHolder.getPlayer();
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            imageLoader = ImageLoader.getInstance();
            // The image loader is a process-wide singleton, so it is initialised only once.
            if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            // Android O and later need a channel before a notification can be posted; low
            // importance shows it without sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("audio", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Loads art scaled down in powers of two, in the 4444 format, which uses half the
            // bytes per pixel of 8888, and keeps it on disk for later songs.
            optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_4444);
            optionsBuilder.cacheOnDisk(true);
            displayOptions = optionsBuilder.build();

            // Read settings for layout and remote control
            expandedLayout = AppSettings.isExpandedLayout();
            // Both flags are read only here, so a settings change takes effect the next time the
            // service is created.
            remoteControlEnabled = AppSettings.isRemoteControlEnabled();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Set listeners
            // Ordering matters. Listeners must be attached to the shared player before the first
            // start command calls prepareAsync.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);

            mediaPlayer.setOnErrorListener(this);

    				
            super.onCreate();
    }
    
    /** Called when service is destroyed */
    @Override
    public void onDestroy() {
            
            // Stops, resets and releases the shared player, then nulls both references, since a
            // released MediaPlayer cannot be used again.
            if(MediaPlayerHolder.getPlayer() != null){
                    MediaPlayerHolder.getPlayer().stop();
                    MediaPlayerHolder.getPlayer().reset();
                    MediaPlayerHolder.getPlayer().release();

                    MediaPlayerHolder.player = null;
                    mediaPlayer = null;

                    // The next session starts from the first playlist item.
                    PlayerState.currentIndex = 0;
            }
            // Cleared so no command is handled by a service that has been destroyed.
            PlayerState.playHandler = PlayerState.controlHandler = null;

            // Gives back what registerRemoteControl and updateMetadata took.
            if (remoteControlClient != null) {
                    audioManager.unregisterRemoteControlClient(remoteControlClient);
                    audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
                    audioManager.abandonAudioFocus(this);
            }
            
            super.onDestroy();
    }

    /** Called when MediaPlayer has an error */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            // Returning true marks the error as handled, so the player does not call onCompletion
            // for it.
            return true;
    }

}
