/*
 * Result that holds just one no_error flag.
 */
package me.syririx.model;

public class OtherServer {
    public boolean no_error;
}
