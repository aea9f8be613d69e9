package me.syririx;

public final class Permissions {

    public static final class MiPushPermissions {
        /**
         * The permission name starts with the application id, me.syririx.
         */
        public static final String RECEIVE_PERMISSION = "me.syririx.permission.MIPUSH_RECEIVE";
    }
}
