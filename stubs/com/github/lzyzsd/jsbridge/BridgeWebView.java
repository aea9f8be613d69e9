/* Stand-in for JsBridge (lzyzsd, not served by any registry): only the members this app calls. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call Java handlers:
 * WebViewJavascriptBridge.callHandler(name, data, callback) (or send(data, callback) for the
 * default handler). The bridge object is put into the page through addJavascriptInterface and a
 * small script run when the page finishes; the page gets a "WebViewJavascriptBridgeReady" event.
 */
public class BridgeWebView extends WebView {
    private static final String INTERFACE = "JsBridgeNative";
    /**
     * The page reaches Java here through addJavascriptInterface. The library's script instead
     * queues messages and signals Java with a custom-scheme URL caught in
     * shouldOverrideUrlLoading. Here init and registerHandler do nothing, so handlers the page
     * registers are never called, and Java has no callHandler or send toward the page.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "function call(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + "if(data!==undefined&&data!==null&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "window." + INTERFACE + ".invoke(name||'',data==null?null:data,id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){},"
            + "registerHandler:function(n,h){},"
            + "callHandler:function(n,d,cb){call(n,d,cb);},"
            + "send:function(d,cb){call('',d,cb);},"
            + "_callback:function(id,d){var cb=callbacks[id];if(cb){delete callbacks[id];cb(d);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        addJavascriptInterface(new NativeSide(), INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    void injectBridge() {
        run(BRIDGE_JS);
    }

    private void run(String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /** Runs on the main thread: finds the handler and gives it a function that answers the page. */
    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String script = "WebViewJavascriptBridge._callback('" + callbackId + "',"
                        + quote(response) + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    run(script);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BridgeWebView.this.run(script);
                        }
                    });
                }
            }
        });
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    /** Called by the page's script on a background thread. */
    private class NativeSide {
        @JavascriptInterface
        public void invoke(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
