package me.syririx.ui.activity;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava asks the system class loader for android.os.Build$VERSION; under Robolectric that loader
 * holds the plain android-all jar, whose Build can't initialise (its SystemProperties are native),
 * so RxJava's schedulers fail. This answers with the SDK of the Robolectric sandbox instead.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
