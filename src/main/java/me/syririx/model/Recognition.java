/*
 * Pairs a content string with a url string, alongside the inherited id.
 */
package me.syririx.model;

public class Recognition extends BaseModel {

    public String content;
    public String url;
}
