/*
 * Holds one shared int request code, 10021.
 */
package me.syririx.common;

public class ResultCodes {

    public static final int REQUEST_CODE = 10021;

}
