package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (the device's picture
 * picker; the served version lacks members the app calls), written from the app's calls.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
