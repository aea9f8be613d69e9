/* Missing class (named b.a.a.Downloader by its caller; no version of OkHttpFinal holds it): only the members this app calls. */
package b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Saves a url to a file with OkHttp (the url goes through OkGo.resolve, so syririx.server applies here too). */
public class Downloader {
    private static final String TAG = "Downloader";

    public static void download(String url, final File target, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(OkGo.resolve(url)).get().build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad download url " + url, e);
            done(main, listener);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed: " + request.url(), e);
                done(main, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long read = 0;
                    long start = System.currentTimeMillis();
                    int lastProgress = -1;
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                final int progress = (int) (read * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                                    final long speed = read * 1000 / elapsed;
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(progress, speed);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + request.url(), e);
                } finally {
                    response.close();
                }
                done(main, listener);
            }
        });
    }

    private static void done(Handler main, final DownloadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone();
            }
        });
    }
}
