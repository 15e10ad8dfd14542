/*
 * Pages through one wallpaper set. Each file name from the intent becomes a WallpaperItem. The
 * adapter gets the wallpaper base URL and the set's folder, and the pager opens at the tapped
 * file's position in the list.
 */
package com.veltazo.newhdmovies.allactivities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.datamodel.WallpaperItem;
import com.veltazo.newhdmovies.utilities.AppUtils;

import app.adapters.WallpaperPagerAdapter;
import app.config.AppConfig;

import java.util.ArrayList;

/**
 * Pages through the wallpapers of one set, opened at the tapped one. The intent carries the tapped
 * file ("imagename"), every file of the set ("allimages"), the set's folder ("sourcename") and
 * "wallpaperCategoryId".
 */
public class DetailWallpaperScreenActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private WallpaperPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_wallpaper_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // also sets up the image loader when a home panel opens this screen first
        AppUtils.prepareActivity(DetailWallpaperScreenActivity.this);
        ThemeConfig themeConfig = AppUtils.getStoredObject(getApplicationContext(),
                AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (themeConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
        }

        String imageName = getIntent().getStringExtra("imagename");
        ArrayList<String> allImages = getIntent().getStringArrayListExtra("allimages");
        String sourceName = getIntent().getStringExtra("sourcename");
        // One item per name, in the same order, so an index in allImages is also the page index.
        ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
        for (String name : allImages) {
            wallpaperItems.add(new WallpaperItem(name));
        }

        viewPager = findViewById(R.id.wallpaperViewPager);
        // The base URL is main_url followed by AppConfig.wallpaperLink; the adapter gets the
        // folder name separately.
        adapter = new WallpaperPagerAdapter(getResources().getString(R.string.main_url) + AppConfig.wallpaperLink,
                wallpaperItems, sourceName, DetailWallpaperScreenActivity.this, DetailWallpaperScreenActivity.this);
        viewPager.setAdapter(adapter);
        // indexOf returns the first match. A name missing from the list gives -1, which ViewPager
        // clamps to the first page.
        viewPager.setCurrentItem(allImages.indexOf(imageName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
