/*
 * Carries the title, text, link and bitmap of a web page to share. The constructor sets all four,
 * and no code here changes them afterwards; the getters only return them.
 */
package me.syririx.utils;

import android.graphics.Bitmap;

public class ShareContentWebpage {

    private String title;
    private String content;
    private String url;
    private Bitmap bitmap;
    /**
     * Arguments are stored as given, with no null checks.
     */
    public ShareContentWebpage(String title, String content, String url, Bitmap bitmap) {
        this.title=title;
        this.content=content;
        this.url=url;
        this.bitmap=bitmap;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
