package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia (the device's picture
 * picker), written from the app's calls: one picked picture, whose compressed path is the copy
 * that PictureSelector.obtainMultipleResult made in the app's cache.
 */
public class LocalMedia {
    private String compressPath;
    private boolean compressed;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
