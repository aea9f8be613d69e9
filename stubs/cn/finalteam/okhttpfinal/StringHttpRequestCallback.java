/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

/** A callback that takes the body as text. */
public class StringHttpRequestCallback extends BaseHttpRequestCallback<String> {
    public StringHttpRequestCallback() {
        super();
    }
}
