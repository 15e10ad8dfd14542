/*
 * Tests the splash screen's start-up work: under an en-GB locale it stores the country code GB in
 * the app's preferences and then finishes and opens ActivityMain, and a country code stored
 * beforehand is left unchanged.
 */
package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.utilities.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    @Config(qualifiers = "en-rGB")
    public void storesTheCountryNamesTheSettingsFileAndOpensTheMainPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String pkg = splash.getPackageName();
        // GB is the region of the en-rGB qualifier the test runs under.
        assertEquals("GB", AppUtils.getStoredString(splash, pkg, AppConfig.countryCodeKey));
        assertEquals("New_HD_Movies", AppConfig.prefsFileName);

        // Splash finishes only after its own delay, so the test polls before reading the intent it
        // started.
        TestSupport.waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void keepsACountryAlreadyStored() {
        // Stored before the activity is built, so the splash screen finds a value that differs
        // from the locale it would otherwise use.
        AppUtils.saveString(TestSupport.context(), TestSupport.context().getPackageName(), AppConfig.countryCodeKey, "IN");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("IN", AppUtils.getStoredString(splash, splash.getPackageName(), AppConfig.countryCodeKey));
    }
}
