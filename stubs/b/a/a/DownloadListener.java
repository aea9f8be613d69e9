/* Missing class (named b.a.a.DownloadListener by its caller; no version of OkHttpFinal holds it): only the members this app calls. */
package b.a.a;

/** Progress of a Downloader.download, told on the main thread. */
public class DownloadListener {

    /** progress in percent (0..100), speed in bytes per second. */
    public void onProgress(int progress, long speed) {
    }

    /** The download has ended, whether or not the whole file arrived; the caller checks the file. */
    public void onDone() {
    }
}
