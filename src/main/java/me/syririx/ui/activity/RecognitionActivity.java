/*
 * Turns a cropped photo into an excerpt. On create it uploads the local crop to the recognition
 * endpoint and writes the returned image URL and text into the DoExcerpt read from the intent,
 * which was also handed to both tab fragments. Tab changes swap the visible fragment and record
 * which one the next step reads from. The next button checks that fragment's excerpt against the
 * active tab before opening AdditionalActivity. Failed uploads or a missing image offer a retry
 * dialog, and a publish-complete event closes the screen.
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
import com.blankj.utilcode.utils.StringUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.BaseModel;
import me.syririx.model.DoExcerpt;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.fragment.RecognitionImageFragment;
import me.syririx.ui.fragment.RecognitionTextFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.TextFormatUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.tab.TabEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description:图片识别界面
 * <p> 如果是追加书摘的话，识别结果要追加到书摘的后面
 */

public class RecognitionActivity extends BaseSwipeActivity {

    // 各标签页对应的Fragment
    private LinkedList<BaseFragment> fragments = new LinkedList<>();
    /**
     * Read from the launching intent. The upload callback sets its image and content, and tab
     * selection sets its type, so it reflects the latest recognition and tab choice.
     */
    private DoExcerpt excerpt;
    // 当前使用的Fragment
    private ExcerptProvider currentFragment;
    // 记录当前识别模式，0：图片识别，1：文本转书摘
    private int currentTab;

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;

    /**
     * The excerpt travels as a Serializable extra under arg.model, and readExtras reads it back
     * with the same key. A missing extra leaves excerpt null.
     */
    public static void start(Context context, DoExcerpt excerpt) {
        Intent intent = new Intent(context, RecognitionActivity.class);
        intent.putExtra("arg.model", excerpt);
        context.startActivity(intent);
    }

    /**
     * Tab positions. They must match the order of both the fragments and the tab entries added in
     * initViews.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
        // 图片识别
        int imageTab = 0;
        // 文本转书摘
        int textTab = 1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition);
        ButterKnife.bind(this);
        // Must run before initViews, which passes excerpt to the fragments and reads from it.
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void readExtras() {
        excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    }


    private void initViews() {
        mToolbarTitleTv.setText(R.string.edit_excerpt_title);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.next_step);

        fragments.add(RecognitionImageFragment.newInstance(excerpt));
        fragments.add(RecognitionTextFragment.newInstance(excerpt));
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.recognition_to_image)));
        tabEntities.add(new TabEntity(getString(R.string.recognition_to_text)));
        mTabLayout.setTabData(tabEntities);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabLayout.setCurrentTab(position);
                currentTab = position;
                // Maps the tab to excerpt.type the opposite way round from the position: selecting
                // the image tab (0) sets type 1, and selecting the text tab (1) sets type 0.
                excerpt.type = position == TabType.imageTab ? 1 : 0;
                // Switching through here keeps currentFragment on the fragment now shown, so the
                // next-step check validates what the user sees.
                switchFragment(fragments.get(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // In append mode the text tab is selected and shown first, since the recognized text is to
        // be joined to the existing content. Otherwise the image tab fragment is shown.
        if (excerpt != null && excerpt.isAppendMode) {
            //追加模式的话， 切换到文本转书摘模式
            currentTab = TabType.textTab;
            mTabLayout.setCurrentTab(TabType.textTab);
            switchFragment(fragments.get(currentTab));
        } else {
            currentTab = TabType.imageTab;
            switchFragment(fragments.get(currentTab));
        }

        // Recognition runs once here, after a fragment is in place. When offline, only a toast
        // appears, but the next-step check on the image tab can still open the retry dialog later.
        if (NetworkUtils.isConnected()) {
            recognizeImage(excerpt.localCropImagePath);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onViewClicked(View view) {
        // Both toolbar areas share this handler, so the view id decides between going back and
        // moving on.
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // currentFragment is set by switchFragment during initViews, so it is non-null
                // by the time a click arrives.
                if (checkExcerpt(currentFragment.getExcerpt())) {
                    AdditionalActivity.start(this, currentFragment.getExcerpt());
                }
                break;
        }
    }

    /**
     * Returns true only when the excerpt suits the current tab. On the image tab (0) it needs a
     * non-empty image URL, or else the retry dialog opens. On the text tab (1), empty content
     * shows one toast, and content made only of spaces, e.g. "   ", passes the empty check but
     * shows the other toast. Every failing case gives feedback and falls through to false.
     */
    private boolean checkExcerpt(DoExcerpt excerpt) {
        if (mTabLayout.getCurrentTab() == 0 && TextUtils.isEmpty(excerpt.image)) {
            // 没有识别到的情况
            showRetryDialog();
        } else if (mTabLayout.getCurrentTab() == 1 && TextUtils.isEmpty(excerpt.content)) {
            // 文本书摘没有输入内容的情况
            ToastUtils.showShortToast(R.string.msg_input_excerpt_text);
        } else if (mTabLayout.getCurrentTab() == 1 && !TextUtils.isEmpty(excerpt.content) && StringUtils.isSpace(excerpt.content)) {
            ToastUtils.showShortToast(R.string.msg_input_valid_excerpt_text);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // When the publish-complete action arrives, this screen finishes too, so it is not left
        // behind the completed flow.
        if ("action_excerpt_publish_complete".equals(event.getAction())) {
            finish();
        }
    }

    private void switchFragment(@NonNull BaseFragment fragment) {
        // Every entry in fragments has to implement ExcerptProvider, or this cast throws.
        // currentFragment is updated before the transaction, so it names the fragment being shown.
        currentFragment = (ExcerptProvider) fragment;
        FragmentTransactions.replaceFragmentWithAnim(getSupportFragmentManager(), fragment, R.id.fragment_container);
    }

    private void recognizeImage(String imagePath) {
        File file = new File(imagePath);
        // Sends the crop as the image part of a POST. DialogJsonCallback is given the in-progress
        // recognition text, and the request is tagged with this activity.
        OkGo.post(Urls.IMAGE_TO_TEXT).tag(this).params("image", file).execute(new DialogJsonCallback(this, getString(R.string.recognition_now)) {
            @Override
            public void onSuccess(Object o) {
                handleUploadResponse((HttpResponse) o);
            }

            public void handleUploadResponse(HttpResponse<BaseModel> response) {
                // Empty content means no text was recognized. The uploaded image URL is stored in
                // both branches, so the image tab check can pass either way.
                if (!TextUtils.isEmpty(response.content)) {
                    // 识别到文字
                    excerpt.image = response.url;
                    // 处理换行情况
                    String text = TextFormatUtils.normalizeLineBreaks(response.content.trim());
                    // 追加模式下，在换行后添加新的内容
                    if (excerpt.isAppendMode) {
                        // For example, existing content "first part" and recognized "second" give
                        // "first part\nsecond", which keeps the earlier text above the new text.
                        excerpt.content = excerpt.content + "\n" + text;
                    } else {
                        excerpt.content = text;
                    }
                    // 更新子Fragment的书摘数据
                    if (currentFragment != null) {
                        // Only the recognized-text branch pushes the excerpt into the shown
                        // fragment, so the appended or replaced text appears there.
                        currentFragment.setExcerpt(excerpt);
                    }
                } else {
                    // 没有识别到文字，只需要上传的图片URL
                    excerpt.image = response.url;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // After the base error handling runs, the user is offered an upload of the same
                // crop again.
                showRetryDialog();
            }
        });
    }

    private void showRetryDialog() {
        // 弹出对话框, 重新上传
        new SimpleDialog(this).setContentText(getString(R.string.msg_check_network_retry_upload)).setPositiveButton(R.string.retry,
                new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        // 重新上传
                        recognizeImage(excerpt.localCropImagePath);
                    }
                }).setNegativeButton(R.string.cancel,
                new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
