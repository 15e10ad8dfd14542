/*
 * Turns media button presses and the notification's button broadcasts into calls on
 * AudioPlaybackController. The delete action stops SongService, and the open action brings the
 * player screen forward or launches it with the current playlist.
 */
package com.veltazo.newhdmovies.broadcastsreceviers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import app.config.AppConfig;

import com.veltazo.newhdmovies.allactivities.AudioDetailActivity;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.utilities.AudioPlaybackController;
import com.veltazo.newhdmovies.utilities.PlayerState;

public class NotificationBroadcast extends BroadcastReceiver {
	 @Override
	    public void onReceive(final Context context, final Intent intent) {

			// The key event extra is read only for media button intents; all other actions come
			// from setButtonIntents.
			if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
				KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(
						Intent.EXTRA_KEY_EVENT);

				// Each press sends a down and an up event, so acting only on the down event
				// handles a press once.
				if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
					return;

				switch (keyEvent.getKeyCode()) {
				// Separate play, pause and stop keys take no action.
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					break;
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

					// Headset hook and play/pause both toggle on PlayerState.paused.
					if (!PlayerState.paused) {
						AudioPlaybackController.pauseTrack(context);
					} else {
						AudioPlaybackController.playTrack(context);
					}

					break;
				case KeyEvent.KEYCODE_MEDIA_STOP:
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
					AudioPlaybackController.playNext(context);

					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
					AudioPlaybackController.playPrevious(context);
					break;
				}
			} else {

				if (intent.getAction().equals("com.veltazo.newhdmovies.play")) {
					AudioPlaybackController.playTrack(context);
				} else if (intent.getAction().equals("com.veltazo.newhdmovies.pause")) {
					AudioPlaybackController.pauseTrack(context);
				} else if (intent.getAction().equals("com.veltazo.newhdmovies.next")) {
					AudioPlaybackController.playNext(context);
				}else if (intent.getAction().equals("com.veltazo.newhdmovies.delete")) {
					Intent serviceStop = new Intent(context, SongService.class);
					context.stopService(serviceStop);
				}else if (intent.getAction().equals("com.veltazo.newhdmovies.previous")) {
					AudioPlaybackController.playPrevious(context);
				} else if (intent.getAction().equals("com.veltazo.newhdmovies.open")) {
					// Check if activity is already running
					if (AudioDetailActivity.isActivityVisible)
						context.sendBroadcast(new Intent(
								Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // allow to drop down hiding
					else {
						// Passes the whole playlist, the current position and tag 2 to the player
						// screen.
						Intent openActivity = new Intent();
						openActivity.setClass(context, AudioDetailActivity.class);

						openActivity.putParcelableArrayListExtra("songsList", PlayerState.playlist);

						openActivity.putExtra("position", PlayerState.currentIndex);
						openActivity.putExtra("tag", 2);

						// The current index is copied into AppConfig.songPosition before the
						// launch.
						AppConfig.songPosition = PlayerState.currentIndex;

						// The launch flags must include new-task,
						// because this starts from a receiver context.
						openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						context.startActivity(openActivity);
						context.sendBroadcast(new Intent(
								Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
					}
				}
			}

	}
	 
	 /**
	  * SongService builds its media button ComponentName from this name, so media keys are
	  * delivered to this receiver.
	  */
	 public String getReceiverClassName() {
	        return this.getClass().getName();
	    }
	
}
