/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Form fields of one request, in the order they were added; files make it a multipart body. */
public class RequestParams {
    protected final HttpCycleContext httpCycleContext;
    protected final List<String[]> formParams = new ArrayList<>();
    protected final List<Object[]> fileParams = new ArrayList<>();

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

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, long value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, float value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }

    /** A missing file is skipped. */
    public void addFormDataPart(String key, File file) {
        if (key != null && file != null && file.exists()) {
            fileParams.add(new Object[]{key, file});
        }
    }

    public HttpCycleContext getHttpCycleContext() {
        return httpCycleContext;
    }

    /** The fields as url query pairs, for GET requests. */
    public List<String[]> getFormParams() {
        return formParams;
    }

    /** A url-encoded form, or a multipart form when a file was added. */
    public RequestBody getRequestBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : formParams) {
                form.add(p[0], p[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : formParams) {
            multipart.addFormDataPart(p[0], p[1]);
        }
        for (Object[] f : fileParams) {
            File file = (File) f[1];
            String name = file.getName().toLowerCase();
            String type = name.endsWith(".png") ? "image/png"
                    : (name.endsWith(".jpg") || name.endsWith(".jpeg")) ? "image/jpeg" : "application/octet-stream";
            multipart.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        return multipart.build();
    }
}
