/*
 * Shows the disclaimer text stored under "disclaimer" in the app's preference file.
 */
package com.veltazo.newhdmovies.allactivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.utilities.AppUtils;

/**
 * Shows the disclaimer text that ActivityMain saved from the home data.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_activity);
        TextView disclaimerText = (TextView) findViewById(R.id.disclaimer_text);
        // Shows whatever string is stored. Nothing here fetches it if ActivityMain has not saved
        // it yet.
        disclaimerText.setText(AppUtils.getStoredString(this, AppConfig.prefsFileName, "disclaimer"));
    }
}
