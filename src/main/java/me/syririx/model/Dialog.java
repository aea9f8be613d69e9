/*
 * One conversation entry: its id, text, unread count, creation timestamp and the other user.
 */
package me.syririx.model;

public class Dialog {
    public long did;
    public String description;
    public int unread;
    public long create_timestamp;
    public User user;
}
