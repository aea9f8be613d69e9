package me.syririx.editor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.syririx.editor.button.ToolbarButton;
import me.syririx.editor.config.EditorConfig;

/**
 * Rich text editor run in a WebView: the page assets/editor.html holds an editable title and body,
 * and its script object "editor" does the editing. Calls made before the page is ready are queued
 * and run, in order, once it is.
 */
public class EditorView {

    private static final String EDITOR_PAGE = "file:///android_asset/editor.html";
    /**
     * Name of the Java object the page calls back through.
     */
    private static final String BRIDGE_NAME = "EditorBridge";

    private EditorToolbar toolbar;
    private EditorConfig config;
    private WebView webView;
    private Handler handler = new Handler(Looper.getMainLooper());

    private List<String> styleSheets = new ArrayList<>();
    private List<String> scripts = new ArrayList<>();
    private List<String> pendingScripts = new ArrayList<>();
    private boolean ready;
    private ContentCallback contentCallback;

    public EditorView(EditorToolbar toolbar, EditorConfig config, WebView webView) {
        this.toolbar = toolbar;
        this.config = config;
        this.webView = webView;
    }

    /**
     * Adds a style sheet to the page, e.g. "file:///android_asset/editor.css". Call before
     * initialize.
     */
    public void addStyleSheet(String url) {
        styleSheets.add(url);
    }

    /**
     * Adds a script to the page after the editor script. Call before initialize.
     */
    public void addScript(String url) {
        scripts.add(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Picked images are shown from their local path until the comment is submitted.
        settings.setAllowFileAccess(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in the content must not navigate away from the editor.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageReady();
            }
        });
        webView.loadUrl(EDITOR_PAGE);
    }

    /**
     * false closes the title and body to input until the reader taps one of them, or a picture
     * or format is put in; true opens them.
     */
    public void setEditable(boolean editable) {
        exec("editor.setEditable(" + editable + ")");
    }

    /**
     * Inserts html at the cursor of the body, or at its end when it was never focused.
     */
    public void insertHtml(String html) {
        exec("editor.insertHtml(" + JSONObject.quote(html) + ")");
    }

    public void setTitleAndContent(String title, String content) {
        exec("editor.setTitleAndContent(" + JSONObject.quote(title == null ? "" : title) + ", "
                + JSONObject.quote(content == null ? "" : content) + ")");
    }

    /**
     * Reads title and body; the callback gets {"title": html, "content": html}. The body is ""
     * when it has neither text nor images.
     */
    public void getContent(ContentCallback callback) {
        this.contentCallback = callback;
        exec("editor.getContent()");
    }

    /**
     * Runs a script in the page; a leading "javascript:" is allowed.
     */
    public void evaluateJavascript(String script) {
        String js = script.trim();
        if (js.startsWith("javascript:")) {
            js = js.substring("javascript:".length()).trim();
        }
        exec(js);
    }

    private void onPageReady() {
        if (ready) {
            return;
        }
        ready = true;
        for (String url : styleSheets) {
            run("editor.addStyleSheet(" + JSONObject.quote(url) + ")");
        }
        for (String url : scripts) {
            run("editor.addScript(" + JSONObject.quote(url) + ")");
        }
        run("editor.init(" + config.toJson() + ")");
        for (String js : pendingScripts) {
            run(js);
        }
        pendingScripts.clear();
    }

    private void exec(final String js) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    exec(js);
                }
            });
            return;
        }
        if (ready) {
            run(js);
        } else {
            pendingScripts.add(js);
        }
    }

    private void run(String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Called by the page on a bridge thread; every call is handed to the main thread.
     */
    private class Bridge {

        @JavascriptInterface
        public void onContent(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ContentCallback callback = contentCallback;
                    contentCallback = null;
                    if (callback != null) {
                        callback.onContent(json);
                    }
                }
            });
        }

        /**
         * The body gained or lost focus, which shows or hides the toolbar.
         */
        @JavascriptInterface
        public void onFocusChanged(final boolean focused) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisible(focused);
                }
            });
        }

        /**
         * @param json active flag per command at the cursor, e.g. {"bold": true}
         */
        @JavascriptInterface
        public void onStateChanged(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        toolbar.setButtonStates(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Hands params to the popover of the button with that name, e.g. a tapped image goes to
         * the "image" button.
         */
        @JavascriptInterface
        public void invoke(final String name, final String params, final String callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToolbarButton button = toolbar.getButton(name);
                    if (button != null && button.getPopover() != null) {
                        button.getPopover().invoke(TextUtils.isEmpty(params) ? "" : params,
                                callback == null ? "" : callback);
                    }
                }
            });
        }
    }
}
