/*
 * Holds a user's avatar value as a string, alongside the inherited id.
 */
package me.syririx.model;

public class Avatar extends BaseModel {
    public String avatar;
}
