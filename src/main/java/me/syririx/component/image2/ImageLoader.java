/*
 * Loads an image URL into an ImageView through Glide, either as is or cropped to a circle. The
 * public overloads differ only in the host passed to Glide.with, which ties the request to that
 * host's lifecycle, and the three-argument forms fill in a default ImageOptions. All of them end
 * in doLoad, which turns the options into calls on the Glide request builder. doLoad then calls
 * submit, which picks the transformation by LoadMode and binds the result to the view.
 */
package me.syririx.component.image2;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载图片到 ImageView
 */
public class ImageLoader {

    /**
     * Java chooses among these overloads by the static type of the host, so a FragmentActivity
     * typed as FragmentActivity takes its own overload rather than the Activity one.
     */
    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, new ImageOptions());
    }

    /**
     * options must not be null, because doLoad reads it without a check.
     */
    public static void load(Context context, ImageView imageView, String url, @NonNull ImageOptions options) {
        doLoad(Glide.with(context), imageView, url, options, LoadMode.NORMAL);
    }

    public static void load(Activity activity, ImageView imageView, String url) {
        load(activity, imageView, url, new ImageOptions());
    }

    public static void load(Activity activity, ImageView imageView, String url, @NonNull ImageOptions options) {
        doLoad(Glide.with(activity), imageView, url, options, LoadMode.NORMAL);
    }

    public static void load(Fragment fragment, ImageView imageView, String url) {
        load(fragment, imageView, url, new ImageOptions());
    }

    public static void load(Fragment fragment, ImageView imageView, String url, @NonNull ImageOptions options) {
        doLoad(Glide.with(fragment), imageView, url, options, LoadMode.NORMAL);
    }

    public static void load(android.support.v4.app.Fragment fragment, ImageView imageView, String url) {
        load(fragment, imageView, url, new ImageOptions());
    }

    public static void load(android.support.v4.app.Fragment fragment, ImageView imageView, String url, @NonNull ImageOptions options) {
        doLoad(Glide.with(fragment), imageView, url, options, LoadMode.NORMAL);
    }

    public static void load(FragmentActivity activity, ImageView imageView, String url) {
        load(activity, imageView, url, new ImageOptions());
    }

    public static void load(FragmentActivity activity, ImageView imageView, String url, @NonNull ImageOptions options) {
        doLoad(Glide.with(activity), imageView, url, options, LoadMode.NORMAL);
    }


    /**
     * Same hosts and defaults as load. The difference is that submit adds a CropCircleTransformation,
     * built from the ImageView's own context, before binding to the view.
     */
    public static void loadWithTransform(Context context, ImageView imageView, String url) {
        loadWithTransform(context, imageView, url, new ImageOptions());
    }

    public static void loadWithTransform(Context context, ImageView imageView, String url,
                                         @NonNull ImageOptions options) {
        doLoad(Glide.with(context), imageView, url, options, LoadMode.TRANSFORM);
    }

    public static void loadWithTransform(Activity activity, ImageView imageView, String url) {
        loadWithTransform(activity, imageView, url, new ImageOptions());
    }

    public static void loadWithTransform(Activity activity, ImageView imageView, String url,
                                         @NonNull ImageOptions options) {
        doLoad(Glide.with(activity), imageView, url, options, LoadMode.TRANSFORM);
    }

    public static void loadWithTransform(Fragment fragment, ImageView imageView, String url) {
        loadWithTransform(fragment, imageView, url, new ImageOptions());
    }

    public static void loadWithTransform(Fragment fragment, ImageView imageView, String url,
                                         @NonNull ImageOptions options) {
        doLoad(Glide.with(fragment), imageView, url, options, LoadMode.TRANSFORM);
    }

    public static void loadWithTransform(android.support.v4.app.Fragment fragment, ImageView imageView, String url) {
        loadWithTransform(fragment, imageView, url, new ImageOptions());
    }

    public static void loadWithTransform(android.support.v4.app.Fragment fragment, ImageView imageView, String url,
                                         @NonNull ImageOptions options) {
        doLoad(Glide.with(fragment), imageView, url, options, LoadMode.TRANSFORM);
    }

    public static void loadWithTransform(FragmentActivity activity, ImageView imageView, String url) {
        loadWithTransform(activity, imageView, url, new ImageOptions());
    }

    public static void loadWithTransform(FragmentActivity activity, ImageView imageView, String url,
                                         @NonNull ImageOptions options) {
        doLoad(Glide.with(activity), imageView, url, options, LoadMode.TRANSFORM);
    }

    /**
     * Source retention only, so the annotation is gone after compiling; the modes travel as plain
     * ints, and the interface fields are implicitly public static final.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface LoadMode {
        int NORMAL = 0;
        int TRANSFORM = 1;
    }

    /**
     * Applies the options in a fixed order to one builder and then hands it to submit. The builder
     * is changed in place, so the return values of its calls are not needed.
     */
    private static void doLoad(RequestManager requestManager, ImageView imageView, String url,
                               @NonNull ImageOptions options,
                               int mode) {
        // The disk cache strategy is always set, defaulting to DiskCacheStrategy.ALL from
        // ImageOptions.
        DrawableRequestBuilder<String> request = requestManager.load(url).diskCacheStrategy(options.getDiskCacheStrategy());
        if (options.isCrossFade()) {
            request.crossFade();//渐变的效果
        }
        if (options.isDontAnimate()) {
            request.dontAnimate();//禁用掉所有的资源交叉淡入动画
        }
        // Scale mode is a single int, so at most one of centerCrop and fitCenter is applied; a
        // value outside ScaleMode applies neither.
        if (options.getScaleMode() == ImageOptions.ScaleMode.CENTER_CROP) {
            request.centerCrop();//剪切符合尺寸的一部分，即使会压缩
        }
        if (ImageOptions.ScaleMode.FIT_CENTER == options.getScaleMode()) {
            request.fitCenter();//压缩，使完整的图像符合到尺寸
        }
        // Resource ids are positive, so zero, the field's default, means no error resource was
        // set.
        if (options.getErrorRes() > 0) {
            request.error(options.getErrorRes());//暂未找到错误的图片资源
        }
        if (options.getPlaceholderRes() > 0) {
            request.placeholder(options.getPlaceholderRes());//站位图，当需要加载图片的适合显示默认的布局
        }
        // A Drawable is passed to Glide in addition to any resource id set above.
        if (options.getError() != null) {
            request.error(options.getError());//暂未找到资源显示的Drawable
        }
        if (options.getPlaceholder() != null) {
            request.placeholder(options.getPlaceholder());//站位图，当需要加载图片的适合显示默认的布局
        }

        submit(request, mode, imageView);
    }

    private static void submit(DrawableRequestBuilder<String> request, int mode, ImageView imageView) {
        // With TRANSFORM the request gets a one-element Transformation array; any mode other than
        // the two LoadMode values binds nothing to the view.
        if (LoadMode.TRANSFORM == mode) {
            request.bitmapTransform(new Transformation[]{new CropCircleTransformation(imageView.getContext())})
                    .into(imageView);
        } else if (LoadMode.NORMAL == mode) {
            request.into(imageView);
        }
    }

}
