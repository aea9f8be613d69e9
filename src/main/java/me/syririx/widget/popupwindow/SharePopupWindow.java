package me.syririx.widget.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.syririx.R;
import me.syririx.component.e.capture.ViewBitmapUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.SharePlatformAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

/**
 * Share panel at the bottom of the screen for an edited share card. It offers the program's share
 * targets (WeChat friend, timeline, Weibo, QQ, QZone) and "save picture"; picking one draws the
 * card view given to show() into a JPEG and shares or saves that file.
 */
public class SharePopupWindow extends PopupWindow implements UMShareListener {

    private final Activity mActivity;
    private SharePlatformAdapter mAdapter;
    private View mShareView;

    public SharePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Builds the panel: the platform grid (three columns) and the cancel line. Call once before
     * show().
     */
    public void init() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_sheet_dialog, null);
        content.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdapter = new SharePlatformAdapter();
        mAdapter.addAll(SharePlatforms.getBasicPlatformsWithSave());
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) content.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                dismiss();
                if (mAdapter.getPlatform(position).isSaveAction()) {
                    savePicture();
                } else {
                    shareTo(SharePlatforms.toUmengPlatform(position));
                }
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.share_popup_height));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    /**
     * Shows the panel at the bottom of the window that parent belongs to, raised by yOffset
     * pixels. shareView is the card that a picked target receives as a picture.
     */
    public void show(View parent, int yOffset, View shareView) {
        if (getContentView() == null) {
            init();
        }
        mShareView = shareView;
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    private void shareTo(SHARE_MEDIA platform) {
        File file = writeCard();
        if (file == null || platform == null) {
            return;
        }
        new ShareAction(mActivity).setPlatform(platform)
                .withMedia(new UMImage(mActivity, file))
                .setCallback(this)
                .share();
    }

    private void savePicture() {
        File file = writeCard();
        if (file == null) {
            return;
        }
        if (file.getAbsolutePath().startsWith(mActivity.getCacheDir().getAbsolutePath())) {
            ToastUtils.showShortToast(R.string.pic_made_error);
            return;
        }
        MediaScannerConnection.scanFile(mActivity, new String[]{file.getAbsolutePath()}, null, null);
        ToastUtils.showShortToast(R.string.pic_made_save_gallery_success);
    }

    /**
     * Draws the card into a JPEG named after the current time in milliseconds, under roobook/ on
     * external storage, or in the app's cache when no storage is mounted. Null when it fails.
     */
    private File writeCard() {
        if (mShareView == null) {
            ToastUtils.showShortToast(R.string.pic_made_error);
            return null;
        }
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "roobook");
        } else {
            dir = new File(mActivity.getCacheDir(), "roobook");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            dir = mActivity.getCacheDir();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = ViewBitmapUtils.fromView(mShareView);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            ToastUtils.showShortToast(R.string.pic_made_error);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showShortToast(R.string.share_complete);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showShortToast(R.string.share_error);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showShortToast(R.string.share_cancel);
    }
}
