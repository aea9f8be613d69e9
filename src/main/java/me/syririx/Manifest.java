/*
 * Exposes one string constant naming the custom MiPush receive permission.
 */
package me.syririx;

public final class Manifest {

    public static final class permission {

        /**
         * 自定义 permission *
         */
        public static final String MIPUSH_RECEIVE = "me.syririx.permission.MIPUSH_RECEIVE";

    }

}
