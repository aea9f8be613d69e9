/*
 * Responds to a bridge call from the editor. invoke parses the JSON payload with Gson into an
 * ImageInfo and starts ImageViewerActivity with that image's URL. The context for starting it is
 * taken once, at construction, from the given TextView. clear has no state to release.
 */
package me.syririx.component.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import me.syririx.editor.EditorView;
import me.syririx.editor.model.ImageInfo;
import me.syririx.editor.callback.JsBridgeCallback;
import me.syririx.ui.activity.ImageViewerActivity;

public class ImageClickHandler implements JsBridgeCallback {
    protected TextView textView;
    protected EditorView editor;
    protected Context context;
    protected Handler handler;

    public ImageClickHandler(TextView textView, EditorView editor) {
        this.textView = textView;
        this.editor = editor;
        this.context = textView.getContext();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void invoke(String json, String callback) {
        // A new Gson is built on each call; malformed JSON makes fromJson throw before any
        // activity starts.
        ImageInfo imageInfo = new Gson().fromJson(json, ImageInfo.class);
        ImageViewerActivity.start(context, imageInfo.getUrl());
    }

    @Override
    public void clear() {
    }

}
