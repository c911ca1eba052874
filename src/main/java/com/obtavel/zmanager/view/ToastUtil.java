package com.obtavel.zmanager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. The status tells what kind of message it is; every kind is shown the same way.
 * Safe to call from a worker thread: the toast is then posted to the main looper.
 */
public class ToastUtil {

    public enum Status {
        NET, LOG_ERROR, REFRESH_SUCCESS
    }

    public static void showInfo(Context context, Status status, final String message) {
        // Replies can arrive after a fragment has left its activity, when getActivity() is null.
        if (context == null) {
            return;
        }
        // The application context outlives the activity, which may already have called finish().
        final Context appContext = context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
