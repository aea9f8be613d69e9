/*
 * Holds one mutable process-wide switch for the test server, false unless set.
 */
package me.syririx.common;

public class GlobalFlags {

    public static boolean useTestServer = false;

}
