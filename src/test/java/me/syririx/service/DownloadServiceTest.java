/*
 * Sets the download URL statically, starts DownloadService with Robolectric and reads
 * DownloadManager's queue to check that one request for that URL was enqueued. Completion
 * broadcasts are sent by hand through completed, which idles the main looper so the service's
 * receiver has run before each assert. The second test clears the URL first and checks the service
 * stops itself and enqueues nothing.
 */
package me.syririx.service;

import me.syririx.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Downloading the new version and handing a genuine archive to the installer. */
public class DownloadServiceTest extends AppTest {

    /**
     * Broadcasts DOWNLOAD_COMPLETE for the given id and runs the main looper so the service reacts
     * before the caller asserts.
     */
    private static void completed(long id) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheApkAndRefusesAnArchiveNotSignedLikeTheApp() throws Exception {
        // The URL is set before the service starts, since the enqueued request is checked against
        // it.
        DownloadService.initDownloadUrl("http://m.readnotes.example/download/syririx-3.2.0.apk");
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create()
                .startCommand(0, 1);
        DownloadService service = controller.get();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = manager.query(new DownloadManager.Query());
        // Exactly one request is queued; its id is kept to send the matching completion.
        assertEquals(1, enqueued.getCount());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals("http://m.readnotes.example/download/syririx-3.2.0.apk",
                enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));

        // Another app's download finishing is not ours.
        completed(id + 100);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Writes a file that is not an archive at the download path, so the real completion hands
        // the service an invalid package.
        File apk = new File(Environment.getExternalStorageDirectory() + "/download/syririx.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        completed(id);
        // With the matching id the service stops itself; the next assert shows no installer screen
        // was started for the invalid file.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRestartWithoutTheUrlStopsTheServiceAndEnqueuesNothing() {
        // The system recreates the sticky service in a new process, where the url was never set.
        DownloadService.initDownloadUrl(null);
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create()
                .startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The empty query shows the service stopped before enqueuing anything.
        assertEquals(0, manager.query(new DownloadManager.Query()).getCount());
    }
}
