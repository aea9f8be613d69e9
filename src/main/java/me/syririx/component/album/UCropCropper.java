/*
 * Connects the picker's crop step to the uCrop library: onStartCrop opens the crop screen for a
 * local file, taking the size limits, aspect ratio and destination from the crop option.
 * onCropFinish reads the cropped file's URI back out of the returned intent.
 */
package me.syririx.component.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

import me.syririx.R;
import me.syririx.common.App;

public class UCropCropper implements com.bilibili.boxing.loader.IBoxingCrop {

    @Override
    public void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption option, @NonNull String path, int requestCode) {
        // The source is a file-scheme URI built from path, and the cropped output goes to
        // option.getDestination().
        Uri sourceUri = new Uri.Builder().scheme("file").appendPath(path).build();
        // Output is always PNG, capped at the option's maximum width and height and locked to its
        // aspect ratio; the toolbar, status bar and widget colors come from the app's resources.
        UCrop.Options config = new UCrop.Options();
        config.setCompressionFormat(Bitmap.CompressFormat.PNG);
        config.withMaxResultSize(option.getMaxWidth(), option.getMaxHeight());
        config.withAspectRatio(option.getAspectRatioX(), option.getAspectRatioY());
        config.setStatusBarColor(App.getInstance().getResources().getColor(R.color.black));
        config.setLogoColor(App.getInstance().getResources().getColor(R.color.black));
        config.setToolbarColor(App.getInstance().getResources().getColor(R.color.white));
        config.setToolbarWidgetColor(App.getInstance().getResources().getColor(R.color.black));
        config.setActiveWidgetColor(App.getInstance().getResources().getColor(R.color.black));
        // The crop screen is started through the given fragment with requestCode, so its answer
        // comes back to that fragment as an activity result.
        UCrop.of(sourceUri, option.getDestination())
                .withOptions(config)
                .start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        if (data != null && UCrop.getError(data) == null) {
            return UCrop.getOutput(data);
        }
        return null;
    }
}
