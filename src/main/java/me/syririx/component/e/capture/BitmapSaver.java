/*
 * Renders a View into a bitmap and saves it as a full-quality JPEG, with the host activity's
 * progress indicator shown while this runs. Both onViewCapture overloads build the same RxJava
 * chain. The subscription, and with it showLoading, runs on the main thread, the bitmap and file
 * steps run on the io scheduler, and results come back to the main thread. There the progress is
 * hidden, and the file is either passed to a FileCallback or announced to the media scanner with a
 * toast. Any failure in the chain hides the progress and shows an error toast instead.
 */
package me.syririx.component.e.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ToastUtils;

public class BitmapSaver implements ViewCaptureListener {
    /**
     * Supplies the progress indicator to both overloads and sends the media-scan broadcast; it is
     * used without a null check.
     */
    private BaseSwipeActivity host;

    public BitmapSaver(final BaseSwipeActivity host) {
        this.host = host;
    }

    private void showLoading() {
        host.showProgress();
    }

    private void hideLoading() {
        host.dismissProgress();
    }

    @Override
    public void onViewCapture(View v, final FileCallback callback) {
        // subscribeOn below puts the subscription, and so this showLoading, on the main thread;
        // the later observeOn moves only the map steps to the io scheduler.
        Observable.just(v).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<View, Bitmap>() {
            @Override
            public Bitmap call(View view) {
                return ViewBitmapUtils.fromView(view);
            }
        }).map(new Func1<Bitmap, File>() {

            @Override
            public File call(Bitmap bitmap) {
                // If external storage is not mounted, the folder step is skipped and path keeps
                // its initial value.
                String path = "";
                if (Environment.MEDIA_MOUNTED.equals(
                        Environment.getExternalStorageState())) {
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/roobook";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        // If the folder cannot be created, opening the stream below throws
                        // FileNotFoundException and the error handler runs.
                        dir.mkdirs();
                    }
                }

                // Names the file after the current time in milliseconds, e.g. a clock of 1500
                // gives 1500.jpg; two captures in the same millisecond get the same name, and the
                // delete below lets the later one replace the earlier.
                File file = new File(path, System.currentTimeMillis() + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                // Write errors are logged and rethrown, so the error handler runs instead of the
                // success handler.
                try {
                    try {
                        fos = new FileOutputStream(file);
                        // Quality 100 is the top of the 0 to 100 JPEG range, favouring quality
                        // over file size.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        // Closes the stream when compress or flush threw; after a normal run the
                        // stream is already closed and this second close has no further effect.
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } catch (Throwable e) {
                    // Exceptions.propagate rethrows a RuntimeException or Error as is and wraps
                    // checked exceptions, so the Func1 can throw and Rx delivers the error to
                    // onError.
                    throw rx.exceptions.Exceptions.propagate(e);
                }
                return file;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Runs on the main thread because of the preceding observeOn, so the host can
                // dismiss its progress here.
                hideLoading();
                // The callback is optional; with null the file is still saved but no one is told
                // where.
                if (callback != null) {
                    callback.onFile(file);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Write errors and any other failure in the chain end here, so the progress is
                // dismissed on this path too.
                hideLoading();
                ToastUtils.showShortToast(R.string.pic_made_error);
            }
        });
    }

    @Override
    public void onViewCapture(View v) {
        // Same chain as the callback overload up to the success handler; only what happens with
        // the saved file differs.
        Observable.just(v).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<View, Bitmap>() {
            @Override
            public Bitmap call(View view) {
                return ViewBitmapUtils.fromView(view);
            }
        }).map(new Func1<Bitmap, File>() {

            @Override
            public File call(Bitmap bitmap) {
                String path = "";
                if (Environment.MEDIA_MOUNTED.equals(
                        Environment.getExternalStorageState())) {
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/roobook";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }

                File file = new File(path, System.currentTimeMillis() + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } catch (Throwable e) {
                    throw rx.exceptions.Exceptions.propagate(e);
                }
                return file;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                hideLoading();
                // Asks the media scanner to index the new file so it shows up in the device
                // gallery, then confirms with a toast.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                host.sendBroadcast(mediaScanIntent);
                ToastUtils.showShortToast(R.string.pic_made_save_gallery_success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                hideLoading();
                ToastUtils.showShortToast(R.string.pic_made_error);
            }
        });
    }
}
