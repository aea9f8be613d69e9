package me.syririx.component.album;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;

public class GlideImageLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull final ImageView view, @NonNull String url, int width, int height) {
        String uri = "file://" + url;
        // An IllegalArgumentException raised while starting the load is swallowed and the view is
        // left unchanged; Glide throws this type when asked to load for a destroyed activity, for
        // example.
        try {
            Glide.with(view.getContext())
                    .load(uri)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } catch (IllegalArgumentException ex) {

        }
    }

    @Override
    public void displayRaw(@NonNull final ImageView view, @NonNull String url, final com.bilibili.boxing.loader.IBoxingCallback callback) {
        String uri = "file://" + url;
        Glide.with(view.getContext())
                .load(uri)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFail(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource != null && callback != null) {
                            view.setImageBitmap(resource);
                            callback.onSuccess();
                            return true;
                        }
                        return false;
                    }
                })
                .into(view);
    }
}
