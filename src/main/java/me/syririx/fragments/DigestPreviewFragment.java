/*
 * Shows a captured photo as a small preview, uploads the image file to a text-recognition service
 * and lets the user keep either the recognized text or the image as the digest. newInstance packs
 * the photo path and a shared AddDigestBean into arguments, and onCreate reads them back. initUI
 * then draws the preview, starts the upload, wires the two mutually exclusive checkboxes and, in
 * append mode, hides the choice and forces text. The upload callback writes the returned image URL
 * and the formatted excerpt into the bean and fields. The hosting screen reads the result through
 * canDoNext, getDigestContent, getDigestImageUrl and getDigestType. Network failures offer a
 * dialog that repeats the same upload.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.model.TransfromResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.IdentifyImageResp;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.simpledialog.SimpleDialog;
import me.syririx.widget.smoothcamera.util.DeviceUtil;
import me.syririx.widget.smoothcamera.util.ImageUtils;
import me.syririx.widget.smoothcamera.view.CameraActivity;

public class DigestPreviewFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.iv_crop_src)
    ImageView iv_crop_src;

    @Bind(R.id.et_digest_content)
    EditText et_digest_content;

    @Bind(R.id.cb_save_image)
    CheckBox cb_save_image;

    @Bind(R.id.cb_save_text)
    CheckBox cb_save_text;

    @Bind(R.id.tv_save_text)
    TextView tv_save_text;

    @Bind(R.id.tv_save_image)
    TextView tv_save_image;

    /**
     * Local path of the photo to preview and upload, taken from the arguments.
     */
    private String mImageFilePath;
    /**
     * Bean shared with the hosting screen and the camera screen; the upload callback stores the
     * image URL and, in append mode, the excerpt in it.
     */
    private AddDigestBean mAddDigestBean;
    /**
     * Recognized text after formatText, or null until an upload returns non-empty content.
     */
    private String mIdentifyExcerpt;
    private boolean digestContent;
    private KProgressHUD kProgressHUD;

    public DigestPreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            mImageFilePath = getArguments().getString("me.syririx.photo.path");
            mAddDigestBean = (AddDigestBean) getArguments().getSerializable("me.syririx.argument.adddigest");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_digest_preview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Intended way to create the fragment, since initUI dereferences the bean and would fail if
     * the arguments were never set.
     */
    public static DigestPreviewFragment newInstance(String imageFilePath, AddDigestBean digestBean) {
        DigestPreviewFragment fragment = new DigestPreviewFragment();
        Bundle args = new Bundle();
        args.putString("me.syririx.photo.path", imageFilePath);
        args.putSerializable("me.syririx.argument.adddigest", digestBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI(View mRootView) {
        super.initUI(mRootView);
        showImage();
        reqImageIdentify();
        initListener();
        // Set after initListener so the image listener runs and unchecks the text box, making
        // image the default choice.
        cb_save_image.setChecked(true);
        if (mAddDigestBean.isAppendMode) {
            cb_save_image.setVisibility(View.GONE);
            // Listeners are removed before cb_save_text is checked, so forcing text mode neither
            // fills the field nor opens the retake dialog before recognition has returned;
            // cb_save_image stays checked, but getDigestType still reports text because it tests
            // cb_save_text first.
            cb_save_image.setOnCheckedChangeListener(null);
            tv_save_image.setOnClickListener(null);

            cb_save_text.setVisibility(View.GONE);
            cb_save_text.setOnCheckedChangeListener(null);
            tv_save_text.setOnClickListener(null);

            cb_save_text.setChecked(true);

            tv_save_image.setText(R.string.cannot_save_image);
        }
    }

    private void initListener() {
        tv_save_text.setOnClickListener(this);
        tv_save_image.setOnClickListener(this);

        // The two listeners act like a radio pair: checking one unchecks the other, and the
        // resulting unchecked event does nothing, so the listeners never call each other in a
        // loop.
        cb_save_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_save_image.setChecked(false);

                    // The excerpt is shown only when text is chosen; an empty excerpt, such as an
                    // upload that has not returned or found no text, offers a new photo instead.
                    et_digest_content.setText(mIdentifyExcerpt);
                    Utils.moveCursorToLast(et_digest_content);
                    if (TextUtils.isEmpty(mIdentifyExcerpt)) {
                        showRetakePhoto();
                    } else {
                        Utils.showToast(getString(R.string.success_identify));
                    }
                }
            }
        });

        cb_save_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_save_text.setChecked(false);
                }
            }
        });
    }

    private void showImage() {
        // Bounds are one eighth of the screen size, e.g. a 1080x1920 screen gives 135 by 240,
        // keeping the preview bitmap small.
        Bitmap bitmap =
                ImageUtils.decodeBitmapWithOrientationMax(mImageFilePath,
                        DeviceUtil.getScreenWidthForCamera(getActivity()) / 8, DeviceUtil.getScreenHeight(getActivity()) / 8);
        iv_crop_src.setImageBitmap(bitmap);
    }

    /**
     * Posts the file as the multipart form part named image; calling it again, as the retry dialog
     * does, repeats the whole upload.
     */
    public void reqImageIdentify() {
        try {
            File file = new File(mImageFilePath);
            RequestParams requestParams = new RequestParams();
            requestParams.addFormDataPart("image", file);
            HttpCallback<IdentifyImageResp> httpCallback = new HttpCallback<IdentifyImageResp>(getActivity(),
                    mAddDigestBean.isAppendMode ? R.string.effort_identify : R.string.upload_image) {
                @Override
                public void onRespSuccess(IdentifyImageResp result) {
                    // The returned URL is stored whether or not any text was found, so the image
                    // can still be saved.
                    if (!TextUtils.isEmpty(result.content)) {
                        mAddDigestBean.screenShot = result.url;
                        String identifyHistory = result.content.trim().toString();

                        String formatterIdHistory = formatText(identifyHistory);
                        mIdentifyExcerpt = formatterIdHistory;
                        // Only append mode shows the text right away, because there the text box
                        // is already forced on and its listener removed; otherwise the text waits
                        // until the user checks the text box.
                        if (mAddDigestBean.isAppendMode) {
                            mAddDigestBean.mAppendExcerpt = mIdentifyExcerpt;
                            // The view may already be unbound if the response arrives after
                            // onDestroyView.
                            if (et_digest_content != null) {
                                et_digest_content.setText(mIdentifyExcerpt);
                                Utils.moveCursorToLast(et_digest_content);
                            }
                        }

                    } else {
                        mAddDigestBean.screenShot = result.url;
                    }

                }

                @Override
                public void onRespFailure(IdentifyImageResp failuerResult) {
                    showRetryUploadDlg();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    showRetryUploadDlg();
                }
            };
            String requestUrl = "http://api.example/excerpt/image_text";
            HttpRequest.post(requestUrl, requestParams, httpCallback);
        } catch (Exception e) {
            Utils.showToast(R.string.sys_err);
        }

    }

    /**
     * Keeps paragraph breaks and joins wrapped lines: a blank-line pair is parked under a
     * placeholder, single line breaks are removed, and the placeholder becomes one break, e.g.
     * "a\r\nb\r\n\r\nc" becomes "ab\r\nc".
     */
    private String formatText(String identifyHistory) {
        String formatterIdHistory = "";
        if (!TextUtils.isEmpty(identifyHistory)) {
            formatterIdHistory = identifyHistory.replace("\r\n\r\n", "syririx_temp_format").replace("\r\n", "").replace("syririx_temp_format", "\r\n");
        } else {
            formatterIdHistory = identifyHistory;
        }
        return formatterIdHistory;
    }

    private void showRetakePhoto() {
        // The dialog says recognition failed, possibly because the image was unclear, and offers a
        // new photo.
        SimpleDialog dlg = new SimpleDialog(getActivity());
        dlg.setContentText("抱歉，可能由于图片清晰度问题，图中文字识别失败，重新拍照");
        dlg.setOnNegativeListener(getActivity().getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
            }
        });
        dlg.setOnPositiveListener(getActivity().getString(R.string.retake_photo), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                // Restarts the camera with the same book id and bean, then finishes this activity
                // so the user returns to the camera instead of this preview.
                final Intent i = new Intent(getActivity(), CameraActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CameraActivity.initArguments(i, mAddDigestBean.bookId, mAddDigestBean);
                startActivity(i);
                getActivity().finish();
            }
        }).show();
    }

    private void showRetryUploadDlg() {
        // The callback can arrive after the fragment is detached, when no activity is left to host
        // the dialog.
        if (getActivity() == null) {
            return;
        }
        SimpleDialog dlg = new SimpleDialog(getActivity());
        // Only the retry button is shown; touching outside dismisses the dialog without retrying.
        dlg.setNegativeButtonVisibility(View.GONE);
        dlg.setContentText("抱歉，因网络问题识别失败，请检查网络后，重新上传");
        dlg.setOnPositiveListener(getActivity().getString(R.string.retry_upload), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                reqImageIdentify();
            }
        });

        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }



    private void doResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            LogUtils.kLog().d(result);
        }

        TransfromResponse response = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                response = Global.getGson().fromJson(result, TransfromResponse.class);
            }
            if (response != null && response.success) {
                if (!TextUtils.isEmpty(response.text.toString().trim())) {
                    mAddDigestBean.screenShot = response.url;
                    String excerpt = response.text.toString().replace("\n", " ");
                    et_digest_content.setText(excerpt.trim());
                    Utils.moveCursorToLast(et_digest_content);
                } else {
                    mAddDigestBean.screenShot = response.url;
                    Utils.showToast("未找到内容");
                }
            } else {
                if (response != null) {
                    Utils.showToast(response.error.message);
                } else {
                    Utils.showToast("提交失败");
                }
            }
        } catch (Exception e) {
        } finally {
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
        }
    }

    /**
     * 告诉Activity 是否可以在下一步
     */
    public boolean canDoNext() {
        // Next is allowed only when the text field is non-empty, whichever option is checked.
        return !TextUtils.isEmpty(et_digest_content.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_image:
                // Tapping a label can only select its option, never clear it; the toggle goes
                // through the checked-change listener, so label and box behave the same.
                if (!cb_save_image.isChecked()) {
                    cb_save_image.toggle();
                }
                break;
            case R.id.tv_save_text:
                if (!cb_save_text.isChecked()) {
                    cb_save_text.toggle();
                }
                break;
        }

    }

    /**
     * 获取摘录内容
     */
    public String getDigestContent() {
        return et_digest_content.getText().toString();
    }

    /**
     * Returns screenShot, which stays null until an upload response has set it.
     */
    public String getDigestImageUrl() {
        if (mAddDigestBean == null) {
            return "";
        } else {
            return mAddDigestBean.screenShot;
        }
    }

    private void saveImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) iv_crop_src.getDrawable();
                    Bitmap originImage = bmpDrawable.getBitmap();
                    Utils.saveFile(getActivity(), originImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public int getDigestType() {
        // 0 means the text is kept and 1 the image; the text box is tested, so any state where it
        // is unchecked counts as image.
        return cb_save_text.isChecked() ? 0 : 1;
    }
}
