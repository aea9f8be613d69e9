package me.syririx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the system class loader for android.os.Build$VERSION to learn the Android
 * version. Under Robolectric that loader holds the android-all jar (on the test class path), whose
 * Build can't initialise outside the sandbox (no native SystemProperties), so the Error it throws
 * breaks every Rx scheduler and observeOn. With this shadow (robolectric.properties) RxJava runs
 * as on a plain JVM: not Android, API version 0.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowRxPlatformDependent {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
