package me.syririx.editor.model;

/**
 * An image of the editor page, as sent by the page when it is tapped: {"url": "..."}.
 */
public class ImageInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
