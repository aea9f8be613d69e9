/*
 * Abstract description of one item to share: title, text, link, picture bitmap and an int
 * share-way code.
 */
package me.syririx.share;

import android.graphics.Bitmap;

public abstract class ShareContent {

    abstract public String getTitle();

    abstract public String getContent();

    abstract public String getURL();

    abstract public Bitmap getPicResource();

    abstract public int getShareWay();
}
