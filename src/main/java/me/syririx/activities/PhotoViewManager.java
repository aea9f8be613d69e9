/*
 * Full-screen image viewer that other screens open through loadImage, which passes the image
 * address as an intent extra. onCreate assigns the layout id before super.onCreate runs, so the
 * base setup sees it, and then uses the bound views. While Glide loads the image the spinner stays
 * visible, and it is hidden once the drawable arrives. A tap on the photo closes the screen.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;

import me.syririx.R;
import me.syririx.utils.StatusBarCompat;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewManager extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private static final String IMAGE_URL = "IMAGE_URL";
    @Bind(R.id.iv_photo)
    PhotoView iv_photo;

    @Bind(R.id.progress)
    SpinKitView progress;

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_lookat_image;
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(IMAGE_URL);
        // With a missing or empty URL the screen stays open but blank, and no tap listener is
        // attached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        iv_photo.setOnPhotoTapListener(this);
        try {
            progress.setVisibility(View.VISIBLE);
            // The image goes into a SimpleTarget rather than straight into the view, so the
            // spinner can be hidden at the moment the drawable is ready.
            Glide.with(this).load(url)
                    .placeholder(R.drawable.ic_placeholder_digest_image)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            progress.setVisibility(View.GONE);
                            iv_photo.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The url is stored under IMAGE_URL, which is the key onCreate reads it back from.
     */
    public static void loadImage(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewManager.class);
        intent.putExtra(IMAGE_URL, url);
        context.startActivity(intent);
    }

    /**
     * 适配状态栏：设置为黑色
     */
    @Override
    public void initStatusBar() {
        StatusBarCompat.setColor(this, getResources().getColor(R.color.black));
    }

    /**
     * Any tap on the image closes the viewer, and the tap coordinates are ignored.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    public void onOutsidePhotoTap() {
        finish();
    }
}
