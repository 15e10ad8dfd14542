package com.veltazo.newhdmovies.datamodel;

/**
 * One page of the image pager: a wallpaper image that also names its own folder.
 */
public class ImageItem extends WallpaperItem {

    private String folderName;

    /**
     * The image name is stored by WallpaperItem; only the folder is kept here.
     */
    public ImageItem(String folderName, String imageName) {
        super(imageName);
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
