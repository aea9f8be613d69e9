/*
 * Base for camera screens: on creation it registers itself with the CameraManager singleton and
 * the default EventBus, and on destruction it removes both registrations.
 */
package me.syririx.widget.smoothcamera.view;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import me.syririx.widget.smoothcamera.core.CameraManager;

public class CameraBaseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each registration here has a matching removal in onDestroy (addActivity/removeActivity);
        // keep them paired.
        CameraManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread on the main thread for each posted Intent; subclasses
     * override this empty handler, and its presence gives register a subscriber method to find.
     */
    public void onEventMainThread(Intent event) {

    }
}
