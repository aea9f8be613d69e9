/*
 * Mutable option set read by ImageLoader.doLoad. It holds placeholder and error images as resource
 * ids or Drawables, a scale mode, cross-fade and animation switches, and a disk cache strategy.
 * Each setter changes this instance and returns it, so calls chain and build ends the chain.
 * Defaults are cross-fade on, animation not disabled, centre crop and DiskCacheStrategy.ALL.
 */
package me.syririx.component.image2;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片配置，支持
 * 1.加载中、失败时的占位图
 * 2.缓存策略
 * 3.是否执行渐现的动画
 */
public class ImageOptions {
    private static final boolean DEFAULT_CROSS_FADE = true;
    private static final int DEFAULT_SCALE_MODE = ScaleMode.CENTER_CROP;
    private static final DiskCacheStrategy DEFAULT_DISK_STRATEGY = DiskCacheStrategy.ALL;

    /**
     * Zero, the default, means unset; ImageLoader only uses values above zero.
     */
    @DrawableRes
    private int errorRes;
    private Drawable error;
    @DrawableRes
    private int placeholderRes;
    private Drawable placeholder;

    private int scaleMode = DEFAULT_SCALE_MODE;
    private boolean crossFade = DEFAULT_CROSS_FADE;
    /**
     * False by default; once disableAnimation sets it, no setter clears it again.
     */
    private boolean dontAnimate;

    private DiskCacheStrategy diskCacheStrategy = DEFAULT_DISK_STRATEGY;

    public ImageOptions() {
    }

    public ImageOptions setErrorRes(@DrawableRes int res) {
        errorRes = res;
        return this;
    }

    public ImageOptions setError(Drawable err) {
        error = err;
        return this;
    }

    public ImageOptions setPlaceholderRes(@DrawableRes int res) {
        placeholderRes = res;
        return this;
    }

    public ImageOptions setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Takes any int; only the two ScaleMode values have an effect in ImageLoader, and others leave
     * scaling unset.
     */
    public ImageOptions setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    /**
     * Cross-fade is already on by default, so this matters only after disableCrossFade.
     */
    public ImageOptions enableCrossFade() {
        crossFade = true;
        return this;
    }

    public ImageOptions disableCrossFade() {
        crossFade = false;
        return this;
    }

    public ImageOptions disableAnimation() {
        dontAnimate = true;
        return this;
    }

    public ImageOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /**
     * Ends a chain of setters. The options object itself is what ImageLoader reads.
     */
    public ImageOptions build() {
        return this;
    }

    @DrawableRes
    public int getErrorRes() {
        return errorRes;
    }

    public Drawable getError() {
        return error;
    }

    @DrawableRes
    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface ScaleMode {
        int CENTER_CROP = 0;
        int FIT_CENTER = 1;
    }
}
