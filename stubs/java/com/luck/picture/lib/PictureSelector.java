package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (the device's picture
 * picker; the served version lacks members the app calls and needs AndroidX), written from the
 * app's calls. The choice is handed to the system's picker (see PictureSelectionModel.forResult);
 * obtainMultipleResult copies each picked picture into the app's cache dir and reports the copy
 * as the compressed path.
 */
public final class PictureSelector {
    /** The application that opened the picker; the picked pictures are copied into its cache. */
    private static Context sContext;
    /** The maximum count of the last opened picker; the system's picker does not enforce it. */
    static int sMaxSelectNum = Integer.MAX_VALUE;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    /**
     * The picked Uris (ClipData when several, else getData), at most the picker's maximum, each
     * copied to a file in the cache dir. A Uri that can't be read is left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && result.size() < sMaxSelectNum; i++) {
            File file = new File(sContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                copy(sContext.getContentResolver().openInputStream(uris.get(i)), file);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
            result.add(media);
        }
        return result;
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
