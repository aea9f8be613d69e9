/*
 * Displays one image full screen in a PhotoView, loading imageUrl through Glide with a thumbnail
 * request built from thumbnailUrl, and closes on any tap. Both URLs come from the launch intent.
 * start opens the screen with a fade transition, and finish fades again on the way out. When
 * offline it only shows a toast and still issues the load.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.utils.NetworkUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ToastUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 */
public class ImageViewerActivity extends BaseSwipeActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private String imageUrl;
    private String thumbnailUrl;
    @BindView(R.id.photo_view)          PhotoView mPhotoView;
    @BindView(R.id.multi_state_layout)  MultiStateLayout mMultiStateLayout;

    public static void start(Context context, String url) {
        // The one-argument form passes a null thumbnail URL.
        start(context, url, null);
    }

    /**
     * The transition override casts context to BaseSwipeActivity, so this must be called with such
     * an activity as context.
     */
    public static void start(Context context, String url, String thumbnailUrl) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("arg.url", url);
        intent.putExtra("arg.data", thumbnailUrl);
        context.startActivity(intent);
        ((BaseSwipeActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);
        readExtras();
        initPhotoView();
        loadImage();
    }

    private void readExtras() {
        imageUrl = getIntent().getStringExtra("arg.url");
        thumbnailUrl = getIntent().getStringExtra("arg.data");
    }

    private void initPhotoView() {
        mPhotoView.setOnPhotoTapListener(this);
    }

    private void loadImage() {
        // A second request built from thumbnailUrl is handed to the main load below.
        DrawableTypeRequest<String> thumbnailRequest = Glide.with(this)
                .load(thumbnailUrl);

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(R.string.network_error);
        }

        // DiskCacheStrategy.ALL keeps both the source image and the resized result in Glide's disk
        // cache.
        Glide.with(this).load(imageUrl)
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mPhotoView);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        onBackPressed();
    }

    /**
     * Behaves like onPhotoTap: any call goes back.
     */
    public void onOutsidePhotoTap() {
        onBackPressed();
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish so that the exit also fades.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
