package me.syririx;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava reads the Android version through the system class loader, where Robolectric's
 * android.os.Build can't initialise; this answers from the sandbox's Build instead, so that Rx
 * schedulers start in tests.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
