package com.obtavel.zmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start command: opens the app as the launcher would, saves its screen as a PNG and prints its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.startServer();
        Activity activity = Host.open(Host.launchIntent());
        final ViewGroup dots = (ViewGroup) activity.findViewById(R.id.focusPoint);
        Host.waitUntil(() -> dots.getChildCount() > 0 && Host.texts(activity).contains("推荐商品"));
        Host.settle(2000);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
        System.out.println("Texts on screen:\n" + Host.texts(screen));
        Host.server.stop();
    }
}
