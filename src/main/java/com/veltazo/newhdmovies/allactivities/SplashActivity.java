/*
 * Shows a full-screen splash, then after a three-second wait on a background thread opens
 * ActivityMain and finishes. Before the wait it saves the locale's country code if none is stored,
 * and sets AppConfig.prefsFileName from the app name, which the listing screen uses to read its
 * theme.
 */
package com.veltazo.newhdmovies.allactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.utilities.AppUtils;

public class SplashActivity extends AppCompatActivity {

	private Thread loaderThread;

	/**
	 * Delay in milliseconds before ActivityMain opens.
	 */
	private int splashDelayMs = 3000;

	/**
	 * Stored in the preferences named after the package; the locale country is a code such as US,
	 * or empty when the locale has none.
	 */
	private void storeCountryIfMissing() {
		String pkg = getPackageName();
		String cc = AppUtils.getStoredString(this, pkg, AppConfig.countryCodeKey).trim();
		if (cc == null || cc.isEmpty()) {
			String iso = getResources().getConfiguration().locale.getCountry();
			AppUtils.saveString(this, pkg, AppConfig.countryCodeKey, iso);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);

		storeCountryIfMissing();

		// Spaces become underscores, so an app name "My App" gives "My_App".
		AppConfig.prefsFileName=getApplicationContext().getResources().getString(R.string.app_name).replace(" ","_");
		loaderThread = new Thread() {
			@Override
			public void run() {
				try {
					// wait needs the thread's own monitor held; nothing notifies it, so it returns
					// after the delay or on an interrupt, which is ignored.
					synchronized (this) {
						wait(splashDelayMs);
					}
				} catch (InterruptedException ex) {
				}
				// A splash closed with back during the wait opens nothing.
				if (isFinishing()) return;
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, ActivityMain.class);
				startActivity(intent);
				finish();
			}
		};
		loaderThread.start();
	}

}
