/*
 * Wraps a single address string, alongside the inherited id.
 */
package me.syririx.model;

public class Link extends BaseModel {
    public String link;//地址
}
