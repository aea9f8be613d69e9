/*
 * Upload result: status code, type, file name, path, url and message.
 */
package me.syririx.model;

public class UploadResponse {
    public int result;
    public String type;
    public String filename;
    public String path;
    public String url;
    public String msg;
}
