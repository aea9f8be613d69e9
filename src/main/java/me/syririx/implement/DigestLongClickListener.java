/*
 * Callback that receives a long press on an excerpt and its view.
 */
package me.syririx.implement;

import android.view.View;

import me.syririx.model.Digest;

public interface DigestLongClickListener {
    void onDigestLongClick(View view, Digest digest);
}
