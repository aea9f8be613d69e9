package me.syririx.db;

import android.net.Uri;

/**
 * Contract of SrfProvider (authority "me.syririx"): the content URIs of its tables whose
 * changes are announced.
 */
public final class SyriRix {

    public static final String AUTHORITY = "me.syririx";

    private SyriRix() {
    }

    /** srf_dialogs. */
    public static final class DialogColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/dialogs");
    }

    /** srf_messages. */
    public static final class MessageColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
    }
}
