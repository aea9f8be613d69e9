package me.syririx.component.album;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bilibili.boxing.a.c_2;
import com.c.a.h.b.m;
import com.c.a.h.f;
import com.c.a.l;

public class GlideImageLoader implements c_2 {

    @Override
    public void a(@NonNull final ImageView view, @NonNull String url, int width, int height) {
        String uri = "file://" + url;
        // An IllegalArgumentException thrown here is ignored, leaving the view as it was.
        try {
            l.c(view.getContext())
                    .a(uri)
                    .f()
                    .d()
                    .a(view);
        } catch (IllegalArgumentException ex) {

        }
    }

    @Override
    public void a(@NonNull final ImageView view, @NonNull String url, final com.bilibili.boxing.a.a_2 callback) {
        String uri = "file://" + url;
        l.c(view.getContext())
                .a(uri)
                .j()
                .a(new f<String, Bitmap>() {
                    @Override
                    public boolean a(Exception e, String model, m<Bitmap> target, boolean isFirstResource) {
                        // Returns true only when a callback exists to receive the failure.
                        if (callback != null) {
                            callback.a(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean a(Bitmap resource, String model, m<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Sets the bitmap on the view and notifies the callback only when both are
                        // non-null. Otherwise it returns false.
                        if (resource != null && callback != null) {
                            view.setImageBitmap(resource);
                            callback.a();
                            return true;
                        }
                        return false;
                    }
                })
                .a(view);
    }
}
