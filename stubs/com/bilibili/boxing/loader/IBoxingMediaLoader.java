/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.loader;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/** Loads picker images into views; the app supplies one through BoxingMediaLoader. */
public interface IBoxingMediaLoader {
    void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height);

    void displayRaw(@NonNull ImageView img, @NonNull String absPath, IBoxingCallback callback);
}
