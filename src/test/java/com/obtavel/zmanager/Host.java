package com.obtavel.zmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.obtavel.zmanager.net.NetContent;
import com.obtavel.zmanager.personal.LoginActivity;
import com.obtavel.zmanager.stub.StubServer;
import com.obtavel.zmanager.utils.AtoAUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves empty, in one place for the start command and the tests:
 * starts the stand-in server and points the app at it, keeps a running task whose top is the screen
 * being opened (BaseActivity reads it), and opens screens as Android would.
 */
public final class Host {
    public static StubServer server;
    /** The app's requests that have not yet been answered on the main thread. */
    private static final java.util.Set<Request<?>> unanswered = Collections.synchronizedSet(new java.util.HashSet<Request<?>>());

    static {
        NetContent.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                unanswered.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                unanswered.remove(request);
            }
        });
    }

    private Host() {
    }

    /** A fresh stand-in server; the app's requests go to it through the zmanager.server setting. */
    public static StubServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start();
        System.setProperty("zmanager.server", server.baseUrl());
        // Each test is a fresh app process: the app's in-process table of screen-to-screen flags starts empty.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(AtoAUtil.class, "sData")).clear();
        // So do the cart's selection flags, one static list.
        com.obtavel.zmanager.shopping.api.SelectState.mIsSelected.clear();
        // Replies to an earlier test's requests never land: its main looper is gone.
        unanswered.clear();
        return server;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh stand-in server for each test of a class that holds this rule. */
    public static final class Server extends ExternalResource {
        @Override
        protected void before() {
            startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The intent the launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Opens the screen an intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = intent.getComponent();
            ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(am).setTasks(Collections.singletonList(task));
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(app(), cls));
    }

    /** Opens the screen that an activity started last. */
    public static <T extends Activity> T openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
        }
        return open(next);
    }

    /** Logs in through the login screen as a user would, and opens the screen that it leads to. */
    public static <T extends Activity> T login(String user, String password) {
        final Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        login.findViewById(R.id.log_in_btn).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return openNext(login);
    }

    /** The identity of the picture code that a screen shows; server.picCode(it) is what the picture reads. */
    public static String shownIdentity(Activity screen) {
        try {
            java.lang.reflect.Field identity = screen.getClass().getDeclaredField("mIdentity");
            identity.setAccessible(true);
            return (String) identity.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the TextView with that id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The screen that an activity started last, taken off its list. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** A finger pulls the view down from its top, as for pull to refresh. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        idle();
    }

    /** The texts shown in a view tree, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts on an activity's screen. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's replies land until none is pending and the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (unanswered.isEmpty() && Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app" + (unanswered.isEmpty() ? "" : ", unanswered: " + unanswered));
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets every pending reply land, for when nothing on screen tells that it has. */
    public static void quiet() {
        waitUntil(() -> true);
    }

    /** Runs the main thread for a while, as the pictures that load on their own threads need. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }
}
