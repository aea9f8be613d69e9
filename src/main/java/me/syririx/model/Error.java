/*
 * Error payload with a numeric code and a message text.
 */
package me.syririx.model;

public class Error {
    public int code;
    public String message;
}
