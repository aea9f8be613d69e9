/* Stand-in for OkHttpFinal's FileDownloadCallback (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

/** Progress of an HttpRequest.download, told on the main thread. */
public class FileDownloadCallback {

    /** progress in percent (0..100), speed in bytes per second. */
    public void onProgress(int progress, long speed) {
    }

    /** The download has ended, whether or not the whole file arrived; the caller checks the file. */
    public void onDone() {
    }
}
