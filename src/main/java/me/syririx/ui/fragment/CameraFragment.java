/*
 * Runs a camera screen that turns a taken photo, or one picked from the album, into a cropped
 * image stored on a DoExcerpt, then opens the next screen. A shutter press reaches savePicture
 * through the CameraView callback; on an io thread the picture bytes are cropped to the preview's
 * aspect ratio, written under external storage, and the path goes to cropImage for UCrop. Album
 * picks come back through onActivityResult and also go to cropImage. The result with request code
 * 69 sets excerpt.localCropImagePath and starts EditExcerptActivity when origin is 1005, otherwise
 * RecognitionActivity. onResume starts the camera, onPause stops it, and onDestroy unsubscribes a
 * pending save.
 */
package me.syririx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.blankj.utilcode.utils.FileUtils;
import com.google.android.cameraview.CameraView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.component.album.AlbumActivity;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.activity.EditExcerptActivity;
import me.syririx.ui.activity.ExcerptTextActivity;
import me.syririx.ui.activity.RecognitionActivity;

public class CameraFragment extends BaseFragment {

    /**
     * Request code the album picker is started with; onActivityResult matches it to tell album
     * picks apart from the result with code 69.
     */
    private static final int REQUEST_CODE_ALBUM = 1024;
    private static final String ARG_MODEL = "arg.model";
    private static final String ARG_ORIGIN = "arg.origin";
    /**
     * The model being filled in: the crop path is written into it before it is passed on, and
     * setExcerpt can replace it after readArguments.
     */
    private DoExcerpt excerpt;

    /**
     * Chooses the screen opened after cropping: 1005 opens EditExcerptActivity, any other value,
     * including the default 0, opens RecognitionActivity.
     */
    private int origin;

    /**
     * Only the most recent save pipeline is kept, so taking a second picture before the first
     * finishes leaves only the newer one to be unsubscribed in onDestroy.
     */
    private Subscription compressSubscription;

    @BindView(R.id.camera)
    CameraView mCameraView;

    @BindView(R.id.iv_flashlight)
    ImageView mFlashlightIv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * readArguments reads both values from this bundle, so the fragment needs to be created here.
     */
    public static CameraFragment newInstance(DoExcerpt model, int origin) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODEL, model);
        args.putInt(ARG_ORIGIN, origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only the first picked item is used, matching the single-image mode
            // pickImageFromAlbum requests.
            if (requestCode == REQUEST_CODE_ALBUM && !ListUtils.isListEmpty(Boxing.getResult(data))) {
                cropImage(Boxing.getResult(data).get(0).getPath());
            }

            // The crop output URI is read from the result; without one nothing is opened and the
            // excerpt is left unchanged.
            if (requestCode == 69) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    excerpt.localCropImagePath = resultUri.getPath();
                    if (1005 == origin) {
                        EditExcerptActivity.start(getActivity(), excerpt);
                    } else {
                        RecognitionActivity.start(getActivity(), excerpt);
                    }
                }
            }

        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            // Only a crop error carrying data is reported; other cancelled results are ignored.
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                ToastUtils.showShortToast(getString(R.string.crop_error) + cropError.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure starting the camera is reported as missing permission and closes the
        // activity; on success the flash is reset to 0 on every resume.
        try {
            mCameraView.start();
            mCameraView.setFlash(0);
        } catch (Exception e) {
            ToastUtils.showShortToast(R.string.permission_not_have);
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        try {
            mCameraView.stop();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a save still running, so its callbacks never reach the activity after the fragment
        // is destroyed.
        if (compressSubscription != null && !compressSubscription.isUnsubscribed()) {
            compressSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void readArguments() {
        // Requires the arguments bundle set by newInstance; origin falls back to 0 when absent.
        excerpt = (DoExcerpt) getArguments().getSerializable(ARG_MODEL);
        origin = getArguments().getInt(ARG_ORIGIN, 0);
    }

    public void setExcerpt(DoExcerpt excerpt) {
        this.excerpt = excerpt;
    }

    // region Camera interflow

    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        // Resets the icon and flash together so flashLight's toggle starts from 0 after the camera
        // reopens.
        @Override
        public void onCameraClosed(CameraView cameraView) {
            mFlashlightIv.setImageResource(R.drawable.ic_flashlight_u);
            mCameraView.setFlash(0);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            // Every captured picture goes straight into the save pipeline.
            savePicture(data);
        }
    };

    private void initCamera() {
        if (mCameraView != null) {
            // Without this callback, takePicture would produce no saved file.
            mCameraView.addCallback(cameraCallback);
        }
    }

    private void savePicture(byte[] data) {
        // The progress dialog is shown on the main thread when the pipeline starts, both map steps
        // run on an io thread, and the result is delivered back on the main thread, where both the
        // success and error handlers dismiss the dialog.
        compressSubscription = Observable.just(data)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ((BaseSwipeActivity) getActivity()).showProgressWithRes(R.string.img_saving);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<byte[], byte[]>() {
                    @Override
                    public byte[] call(byte[] data) {
                        return cropToCameraRatio(data);
                    }
                })
                .map(new Func1<byte[], String>() {
                    @Override
                    public String call(byte[] data) {
                        // The file name is the current time in milliseconds, so pictures do not
                        // overwrite each other; a failed directory check or write yields null.
                        if (FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory() +
                                "/syririx/")) {
                            String path = Environment.getExternalStorageDirectory()
                                    + "/syririx/images/" + System.currentTimeMillis() + ".jpg";
                            if (FileUtils.writeFileFromIS(path, new ByteArrayInputStream(data), false)) {
                                return path;
                            }
                        }
                        return null;
                    }
                })
                .observeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String path) {
                        ((BaseSwipeActivity) getActivity()).dismissProgress();
                        // A null path from the write step ends here with an error toast instead of
                        // a crop.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.showShortToast(R.string.take_picture_error);
                        } else {
                            cropImage(path);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((BaseSwipeActivity) getActivity()).dismissProgress();
                        ToastUtils.showShortToast(R.string.take_picture_error);
                    }
                });
    }

    // endregion

    // region Camera action

    @OnClick({R.id.ll_take_photo, R.id.btn_take_photo})
    void takePicture() {
        if (mCameraView != null) {
            mCameraView.takePicture();
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        getActivity().finish();
    }

    @OnClick({R.id.ll_flashlight, R.id.iv_flashlight})
    void flashLight() {
        if (mCameraView != null) {
            // The icon is chosen from the flash value before the change, then the flash toggles
            // between 0 and 2.
            mFlashlightIv.setImageResource(mCameraView.getFlash() == 0 ?
                    R.drawable.ic_flashlight_s : R.drawable.ic_flashlight_u);
            mCameraView.setFlash(mCameraView.getFlash() == 0 ? 2 : 0);
        }
    }

    @OnClick({R.id.ll_album, R.id.iv_album})
    void chooseImageFromAlbum() {
        pickImageFromAlbum();
    }

    @OnClick(R.id.ll_text)
    void startTextExcerptActivity() {
        ExcerptTextActivity.start(getActivity(), excerpt);
    }

    // endregion

    // region Image process

    private void cropImage(String path) {
        // The crop output sits in the compress folder as "compress_" plus the source name, so
        // photo.jpg becomes compress/compress_photo.jpg; the crop is JPEG at quality 90,
        // free-style, starting at 4:3. If the folder cannot be created, nothing happens.
        if (FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory() +
                "/syririx/images/compress/")) {
            File oriFile = new File(path);
            File cpsFile = new File(Environment.getExternalStorageDirectory() +
                    "/syririx/images/compress/", "compress_" + oriFile.getName());
            UCrop uCrop = UCrop.of(Uri.fromFile(oriFile), Uri.fromFile(cpsFile));

            UCrop.Options options = new UCrop.Options();
            options.setFreeStyleCropEnabled(true);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(90);

            options.setStatusBarColor(getResources().getColor(R.color.black));
            options.setLogoColor(getResources().getColor(R.color.black));
            options.setToolbarColor(getResources().getColor(R.color.white));
            options.setToolbarWidgetColor(getResources().getColor(R.color.black));
            options.setActiveWidgetColor(getResources().getColor(R.color.black));

            options.setFreeStyleCropEnabled(true);
            options.withAspectRatio(4f, 3f);
            uCrop.withOptions(options).start(getActivity());
        }
    }

    private void pickImageFromAlbum() {
        // An empty cache directory is taken as no storage access, and the picker is not opened.
        if (TextUtils.isEmpty(com.bilibili.boxing.utils.BoxingFileHelper.getCacheDir(getActivity()))) {
            ToastUtils.showShortToast(R.string.storage_deny);
        } else {
            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG))
                    .withIntent(getActivity(), AlbumActivity.class)
                    .start(this, REQUEST_CODE_ALBUM);
        }
    }

    // Crops the picture to the aspect ratio of the camera preview view.
    private byte[] cropToCameraRatio(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        int[] outSize = new int[]{bitmap.getWidth(), bitmap.getHeight()};
        int[] viewSize = new int[]{mCameraView.getWidth(), mCameraView.getHeight()};
        int[] cropSize = new int[]{0, 0};

        // The bitmap keeps its full length on the axis where the view is longer, or on the other
        // axis when the first choice would not fit inside the bitmap. E.g. view
        // 1080x1920 gives longSide 1, so a 3000x4000 bitmap becomes 4000*1080/1920 = 2250 wide and
        // 4000 high.
        int longSide = (viewSize[0] < viewSize[1]) ? 1 : 0;
        int shortSide = (longSide + 1) % 2;
        cropSize[longSide] = outSize[longSide];
        cropSize[shortSide] = outSize[longSide] * viewSize[shortSide] / viewSize[longSide];
        // When the first choice overflows, the other axis keeps its full length: view 1080x1920
        // with a 1000x4000 bitmap first gives 2250 wide, too wide, so the crop becomes 1000 wide
        // and 1000*1920/1080 = 1777 high.
        if (cropSize[shortSide] > outSize[shortSide]) {
            cropSize[shortSide] = outSize[shortSide];
            cropSize[longSide] = outSize[shortSide] * viewSize[longSide] / viewSize[shortSide];
        }

        // The crop is anchored at the top-left corner and re-encoded as JPEG at quality 100 before
        // being written.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, cropSize[0], cropSize[1]);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    // endregion
}
