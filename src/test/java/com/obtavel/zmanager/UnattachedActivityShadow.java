package com.obtavel.zmanager;

import android.app.Activity;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: on a device an activity has no window until it is attached, and BaseActivity's field
 * initializer reads getWindow() before that. Robolectric would build one there and fail; this gives null, as Android does.
 */
@Implements(Activity.class)
public class UnattachedActivityShadow extends ShadowActivity {

    @Implementation
    @Override
    protected Window getWindow() {
        return realActivity.getBaseContext() == null ? null : super.getWindow();
    }
}
