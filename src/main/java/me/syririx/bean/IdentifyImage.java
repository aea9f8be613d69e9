/*
 * Holds an image url together with a content string.
 */
package me.syririx.bean;

public class IdentifyImage extends BaseBean {

    public String url;
    public String content;

}
