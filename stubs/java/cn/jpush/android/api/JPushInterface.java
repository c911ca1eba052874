package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush's Android client (cn.jpush.android.api.JPushInterface, a push service that
 * is not served here), written from the app's calls. There is no server: the registration id and
 * the current alias live in the app's SharedPreferences file "jpush" (keys "registration_id" and
 * "alias"), where a test can read them.
 */
public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Makes the registration id on the first start; later starts keep it.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registration_id")) {
            sp.edit().putString("registration_id",
                    UUID.randomUUID().toString().replace("-", "").substring(0, 19)).commit();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).commit();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").commit();
    }
}
