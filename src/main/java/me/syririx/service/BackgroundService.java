package me.syririx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import me.syririx.daemon.BinderPool;
import me.syririx.daemon.GrayServiceHelper;

/**
 * The older main screen's background service (NewMainActivity starts it when it opens). It is
 * sticky, so the system restarts it after it was stopped for memory, and it serves the daemon
 * binders to whoever binds to it: a BinderPool whose helper BINDER_GRAY is a GrayServiceHelper.
 */
public class BackgroundService extends Service {

    private static final String TAG = "BackgroundService";

    /** The id under which the pool hands out the GrayServiceHelper. */
    public static final int BINDER_GRAY = 0;

    private final GrayServiceHelper.Stub mGrayHelper = new GrayServiceHelper.Stub() {
        @Override
        public void say(String content) {
            Log.i(TAG, "say: " + content);
        }
    };

    private final BinderPool.Stub mBinderPool = new BinderPool.Stub() {
        @Override
        public IBinder getBinderHelper(int id) {
            // Unknown ids get no binder.
            return id == BINDER_GRAY ? mGrayHelper : null;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinderPool;
    }
}
