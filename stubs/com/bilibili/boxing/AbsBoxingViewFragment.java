/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a picker fragment living in an AbsBoxingActivity: reads the device's media, crops a
 * pick when the config asks for it, and hands the result back to the activity.
 */
public abstract class AbsBoxingViewFragment extends Fragment {
    private static final int REQUEST_CODE_CROP = 0x2001;

    private ArrayList<BaseMedia> selectedMedias = new ArrayList<>();

    public AbsBoxingViewFragment setSelectedBundle(ArrayList<BaseMedia> selected) {
        selectedMedias = selected == null ? new ArrayList<BaseMedia>() : selected;
        return this;
    }

    protected List<BaseMedia> getSelectedMedias() {
        return selectedMedias;
    }

    protected BoxingConfig getBoxingConfig() {
        Activity activity = getActivity();
        return activity instanceof AbsBoxingActivity ? ((AbsBoxingActivity) activity).getBoxingConfig()
                : new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
    }

    /** The device's images (or videos in VIDEO mode), newest first; files that no longer exist are left out. */
    protected List<BaseMedia> loadMedias() {
        List<BaseMedia> medias = new ArrayList<>();
        boolean video = getBoxingConfig().getMode() == BoxingConfig.Mode.VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    medias.add(new ImageMedia(path));
                }
            }
        } catch (SecurityException e) {
            // No read permission: nothing to show.
        } finally {
            if (cursor != null) cursor.close();
        }
        return medias;
    }

    protected void displayThumbnail(ImageView view, String path, int width, int height) {
        BoxingMediaLoader.getInstance().displayThumbnail(view, path, width, height);
    }

    /** The user picked media: cropped first when the config has a crop option, then returned. */
    protected void onPick(BaseMedia media) {
        BoxingConfig config = getBoxingConfig();
        if (config.getCropOption() != null && config.getMode() != BoxingConfig.Mode.VIDEO) {
            BoxingCrop.getInstance().onStartCrop(getActivity(), this, config.getCropOption(), media.getPath(), REQUEST_CODE_CROP);
        } else {
            List<BaseMedia> medias = new ArrayList<>();
            medias.add(media);
            onFinish(medias);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CROP) return;
        Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
        if (output != null && output.getPath() != null) {
            List<BaseMedia> medias = new ArrayList<>();
            medias.add(new ImageMedia(output.getPath()));
            onFinish(medias);
        }
    }

    /** Puts the paths under Boxing.EXTRA_RESULT and hands them to the activity. */
    protected void onFinish(List<BaseMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (BaseMedia media : medias) {
            paths.add(media.getPath());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Boxing.EXTRA_RESULT, paths);
        Activity activity = getActivity();
        if (activity instanceof AbsBoxingActivity) {
            ((AbsBoxingActivity) activity).onBoxingFinish(intent, medias);
        } else if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
