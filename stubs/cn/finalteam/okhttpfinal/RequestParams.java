/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

/** Form fields of one request, in the order they were added. */
public class RequestParams {
    protected final HttpCycleContext httpCycleContext;
    protected final List<String[]> formParams = new ArrayList<>();

    public RequestParams() {
        this(null);
    }

    public RequestParams(HttpCycleContext cycleContext) {
        this.httpCycleContext = cycleContext;
    }

    /** A null key or value is skipped. */
    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) {
            formParams.add(new String[]{key, value});
        }
    }
}
