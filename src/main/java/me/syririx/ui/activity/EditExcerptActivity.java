/*
 * Lets the user edit an excerpt before publishing it. A DoExcerpt arrives as an intent extra, and
 * its type picks either an image-editing fragment or a text-recognition fragment. The fragment
 * shown is held as an ExcerptProvider that hands the excerpt back and forth. When the excerpt has
 * a locally cropped image, the image is uploaded for text recognition. The returned image URL and
 * text are written into the excerpt and pushed to the fragment. "Next step" validates the excerpt
 * and opens AdditionalActivity. A publish-complete event closes the screen.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.BaseModel;
import me.syririx.model.DoExcerpt;
import me.syririx.model.Excerpt;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.fragment.EditExcerptImageFragment;
import me.syririx.ui.fragment.RecognitionTextFragment;
import me.syririx.util.ExcerptMapper;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.TextFormatUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

public class EditExcerptActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_right)
    TextView mRightTv;

    /**
     * Both fragments are built up front from the same excerpt. Index 0 is the image editor and
     * index 1 is the text recognizer, and initView relies on that order.
     */
    private LinkedList<BaseFragment> fragments = new LinkedList<>();
    /**
     * The fragment last passed to showFragment. Every fragment placed there must implement
     * ExcerptProvider.
     */
    private ExcerptProvider excerptFragment;

    private DoExcerpt excerpt;

    public static void start(Context context, Excerpt excerpt) {
        start(context, ExcerptMapper.toDoExcerpt(excerpt));
    }

    public static void start(Context context, DoExcerpt excerpt) {
        // The edit flag is set on the caller's object before it is serialized into the intent.
        excerpt.isEditMode = true;
        final Intent intent = new Intent(context, EditExcerptActivity.class);
        intent.putExtra("arg.model", excerpt);
        context.startActivity(intent);
    }

    /**
     * Source-retained int constants for DoExcerpt.type, where 0 means text and 1 means image.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExcerptType {
        int TYPE_TEXT = 0, TYPE_IMAGE = 1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_toolbar_edit_excerpt);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        excerpt = (DoExcerpt) intent.getSerializableExtra("arg.model");
        excerptFragment.setExcerpt(excerpt);
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(excerpt.localCropImagePath)) {
                uploadImage(excerpt.localCropImagePath);
            }
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    private void initData() {
        excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    }

    private void initView() {
        mToolbarTitleTv.setText(R.string.edit_excerpt_title);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.next_step);
        fragments.add(EditExcerptImageFragment.newInstance(excerpt));
        fragments.add(RecognitionTextFragment.newInstance(excerpt));
        // Only the image type opens the image editor. A null excerpt, the text type or any other
        // value shows the text fragment.
        if (excerpt != null && excerpt.type == ExcerptType.TYPE_IMAGE) {
            showFragment(fragments.get(0));
        } else {
            showFragment(fragments.get(1));
        }
        // Upload starts only when there is a network connection and a cropped image path. Without
        // a connection, the user sees a toast and nothing is sent.
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(excerpt.localCropImagePath)) {
                uploadImage(excerpt.localCropImagePath);
            }
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left://取消
                onBackPressed();
                break;
            case R.id.toolbar_right://下一步
                // The current fragment copies what was typed into the excerpt, which is then
                // validated and passed on.
                DoExcerpt edited = excerptFragment.getExcerpt();
                // Validation reads the activity's own excerpt field, while the object passed to
                // AdditionalActivity is the one the fragment returned.
                if (isExcerptValid()) {
                    AdditionalActivity.start(this, edited);
                }
                break;
        }
    }

    /**
     * An image excerpt with no uploaded URL offers a retry of the upload. A text excerpt with
     * empty content asks for text. Anything else counts as valid.
     */
    private boolean isExcerptValid() {
        boolean isValid = false;
        if (excerpt.type == ExcerptType.TYPE_IMAGE && TextUtils.isEmpty(excerpt.image)) {
            showRetryDialog();
        } else if (excerpt.type == ExcerptType.TYPE_TEXT && TextUtils.isEmpty(excerpt.content)) {
            ToastUtils.showShortToast(R.string.msg_input_excerpt_text);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Another screen posts this action after publishing, and this editor then closes itself as
        // well.
        if ("action_excerpt_publish_complete".equals(event.getAction())) {
            finish();
        }
    }

    private void showFragment(@NonNull BaseFragment fragment) {
        // The cast throws ClassCastException for a fragment that does not implement
        // ExcerptProvider.
        this.excerptFragment = (ExcerptProvider) fragment;
        FragmentTransactions.replaceFragmentWithAnim(getSupportFragmentManager(), fragment, R.id.fragment_container);
    }

    /**
     * Sends the image file as the "image" part to the recognition endpoint. A waiting dialog with
     * the uploading text is shown while the request runs.
     */
    private void uploadImage(String path) {
        File file = new File(path);
        OkGo.post(Urls.IMAGE_TO_TEXT).tag(this).params("image", file)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this, getString(R.string.uploading)) {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                handleUploadResponse(response);
            }

            private void handleUploadResponse(HttpResponse<BaseModel> response) {
                // The image URL is stored in both branches. Only non-empty recognized text changes
                // the content. For example, a result of " b " is trimmed and line-break normalized
                // to "b". In append mode it then turns content "a" into "a\nb"; otherwise the
                // content becomes "b".
                if (!TextUtils.isEmpty(response.content)) {
                    excerpt.image = response.url;
                    String content = TextFormatUtils.normalizeLineBreaks(response.content.trim());
                    if (excerpt.isAppendMode) {
                        excerpt.content += "\n" + content;
                    } else {
                        excerpt.content = content;
                    }
                    // Pushes the updated excerpt so the shown fragment reflects the new text.
                    if (null != excerptFragment) {
                        excerptFragment.setExcerpt(excerpt);
                    }
                } else {
                    excerpt.image = response.url;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Any failed upload leads to the retry dialog after the base error handling runs.
                super.onError(call, response, e);
                showRetryDialog();
            }
        });
    }

    /**
     * Each call builds a new dialog. Retry uploads the same localCropImagePath again, and cancel
     * just closes the dialog.
     */
    private void showRetryDialog() {
        SimpleDialog mRetryDialog = new SimpleDialog(EditExcerptActivity.this)
                .setContentText(getString(R.string.msg_check_network_retry_upload))
                .setPositiveButton(R.string.retry, new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        uploadImage(excerpt.localCropImagePath);
                    }
                })
                .setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                });
        mRetryDialog.show();
    }
}
