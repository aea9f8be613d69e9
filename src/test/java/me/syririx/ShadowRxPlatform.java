package me.syririx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads Android's version through the plain class path, where android-all's Build can't
 * start outside Robolectric's sandbox (its natives are the sandbox's): under test, RxJava runs as
 * on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int getAndroidApiVersion() {
        return 0;
    }

    @Implementation
    protected static boolean isAndroid() {
        return false;
    }
}
