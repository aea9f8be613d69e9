/* Stand-in for com.bumptech.glide.ImageLoader, a name no Glide version holds: a small builder over Glide 3.7.0. */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * {@code ImageLoader.with(context).load(url).placeholder(res).error(res).fadeDuration(ms).into(view)}:
 * loads the picture at url into the view through Glide, showing placeholder meanwhile, error on a
 * failure, and cross-fading the result in over the given time.
 */
public class ImageLoader {
    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public Request load(String url) {
        return new Request(requestManager.load(url));
    }

    public static class Request {
        private final DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        public Request placeholder(int resourceId) {
            builder.placeholder(resourceId);
            return this;
        }

        public Request error(int resourceId) {
            builder.error(resourceId);
            return this;
        }

        public Request fadeDuration(int durationMillis) {
            builder.crossFade(durationMillis);
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
