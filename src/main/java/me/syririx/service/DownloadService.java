/*
 * Downloads an APK from a URL set beforehand through the static initDownloadUrl, then opens the
 * system package installer for it. Each start command replaces the completion receiver, enqueues a
 * new DownloadManager request and remembers its id, and the receiver ignores completions for other
 * ids. Before the installer opens, the downloaded archive must carry this app's package name and
 * signatures; otherwise, and when no URL is set, the service stops itself.
 */
package me.syririx.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {

    private long mEnqueue;
    private DownloadManager mDownloadManager;
    private BroadcastReceiver mDwonloadReceive;

    /**
     * Static, so the URL must be set with initDownloadUrl before the service starts; startDownload
     * stops the service while it is null.
     */
    private static String mDwonloadUrl;

    public static void initDownloadUrl(String url) {
        mDwonloadUrl = url;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops the receiver from an earlier start, so a second start command leaves only one
        // registered.
        if (mDwonloadReceive != null) {
            unregisterReceiver(mDwonloadReceive);
        }
        mDwonloadReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // DownloadManager broadcasts completion for every download, so only the id saved
                // by startDownload is handled.
                if (downloadId != mEnqueue) {
                    return;
                }
                File apkFile = new File(Environment.getExternalStorageDirectory() + "/download/syririx.apk");
                // A file that fails the signature check is never opened; the service just stops.
                if (!isSignedLikeThisApp(apkFile)) {
                    stopSelf();
                    return;
                }
                Intent intenttwo = new Intent(Intent.ACTION_VIEW);
                intenttwo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenttwo.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intenttwo);
                stopSelf();
            }
        };

        registerReceiver(mDwonloadReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        startDownload();

        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(mDwonloadReceive);
        super.onDestroy();
    }

    private void startDownload() {
        if (mDwonloadUrl == null) {
            stopSelf();
            return;
        }
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDwonloadUrl));

        request.setMimeType("application/vnd.android.package-archive");
        // Any earlier syririx.apk is deleted first so the new request can write under that name.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "syririx.apk").delete();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "syririx.apk");

        mEnqueue = mDownloadManager.enqueue(request);
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Returns false when the archive can't be parsed, has no signatures, or this app's own
        // package info is missing; true needs the same package name and signature arrays equal
        // element by element in order.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
