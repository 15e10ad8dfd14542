package com.veltazo.newhdmovies.datamodel;

import android.graphics.Bitmap;

/**
 * One page of the wallpaper viewer: an image name of the set and, once loaded, its bitmap.
 */
public class WallpaperItem {

    private String imageName;
    /**
     * null until setBitmap stores the loaded image.
     */
    private Bitmap bitmap;

    public WallpaperItem(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
