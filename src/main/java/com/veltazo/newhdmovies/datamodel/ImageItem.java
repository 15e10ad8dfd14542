package com.veltazo.newhdmovies.datamodel;

import android.graphics.Bitmap;

/**
 * One page of the image pager: a wallpaper folder and image name and, once loaded, its bitmap.
 */
public class ImageItem {

    private String folderName;
    private String imageName;
    private Bitmap bitmap;

    public ImageItem(String folderName, String imageName) {
        this.folderName = folderName;
        this.imageName = imageName;
    }

    public String getFolderName() {
        return folderName;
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
