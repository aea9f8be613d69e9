/*
 * Holds an error code and its message as plain public fields.
 */
package me.syririx.net;

public class Error {
    public int code;
    public String message;
}
