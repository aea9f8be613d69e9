/*
 * Carries the url string returned for an uploaded image, alongside the inherited id.
 */
package me.syririx.model;

public class UploadImage extends BaseModel {
    public String url;//上传图片
}
