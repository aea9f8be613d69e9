/* Stand-in for Umeng share 6.x (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share to one platform. No platform app is reached: share() reports onStart and then
 * onResult on the main thread, or onError when there is no platform or nothing to share.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String targetUrl;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener callback = listener;
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final boolean hasContent = text != null || targetUrl != null || image != null || web != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    callback.onError(null, new IllegalStateException("no platform chosen"));
                    return;
                }
                callback.onStart(target);
                if (!hasContent) {
                    callback.onError(target, new IllegalStateException("nothing to share"));
                } else if (activity != null && activity.isFinishing()) {
                    callback.onCancel(target);
                } else {
                    callback.onResult(target);
                }
            }
        });
    }

    private SHARE_MEDIA[] displayList;
    private UMShareListener[] listenerList;
    private String title;

    /** The platforms that open() offers, in this order. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    /** Listeners for the share that open() starts: the first one gets the result. */
    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listenerList = listeners;
        if (listeners != null && listeners.length > 0) {
            this.listener = listeners[0];
        }
        return this;
    }

    /**
     * Shows the share board: a list of the display-list platforms. Picking one shares to it as
     * share() does; dismissing the board reports nothing.
     */
    public void open() {
        final SHARE_MEDIA[] list = displayList == null ? SHARE_MEDIA.values() : displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = String.valueOf(list[i]);
        }
        final android.content.DialogInterface.OnClickListener pick = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                setPlatform(list[which]);
                share();
            }
        };
        final android.app.AlertDialog[] board = new android.app.AlertDialog[1];
        // Each platform's row takes a tap of its own, as the board's buttons do.
        android.widget.ArrayAdapter<String> rows = new android.widget.ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, names) {
            @Override
            public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.view.View row = super.getView(position, convertView, parent);
                row.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        pick.onClick(board[0], position);
                    }
                });
                return row;
            }
        };
        board[0] = new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(rows, pick)
                .show();
    }
}
