package me.syririx.utils;

import android.util.Log;

/**
 * Logging of the older screens. Messages go to logcat only in debug builds; kLog() gives a logger
 * that tags each message with the calling class and method.
 */
public class LogUtils {
    private static final String TAG = "SyriRix";

    public static void d(String tag, Object msg) {
        if (Global.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (Global.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (Global.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    private static final KLog K_LOG = new KLog();

    public static KLog kLog() {
        return K_LOG;
    }

    /** A logger whose tag is the caller's class and whose message starts with the caller's method and line. */
    public static class KLog {
        private String[] caller() {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // [0] is caller(), [1] the KLog method, [2] the code that logged.
            StackTraceElement e = trace.length > 2 ? trace[2] : null;
            if (e == null) {
                return new String[]{TAG, ""};
            }
            String cls = e.getClassName();
            cls = cls.substring(cls.lastIndexOf('.') + 1);
            return new String[]{cls, e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ") "};
        }

        public void d(Object msg) {
            if (Global.DEBUG) {
                String[] c = caller();
                Log.d(c[0], c[1] + msg);
            }
        }

        public void i(Object msg) {
            if (Global.DEBUG) {
                String[] c = caller();
                Log.i(c[0], c[1] + msg);
            }
        }

        public void e(Object msg) {
            if (Global.DEBUG) {
                String[] c = caller();
                Log.e(c[0], c[1] + msg);
            }
        }
    }
}
