/*
 * Holds a single url beside BaseBean's id.
 */
package me.syririx.bean;

public class UploadImage extends BaseBean {

    public String url;

}
