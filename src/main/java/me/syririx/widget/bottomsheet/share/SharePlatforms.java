/*
 * Builds the fixed lists of share entries and maps a grid position to a Umeng SHARE_MEDIA value.
 * There are two families: basic entries with only a label and icon, and intent entries that also
 * carry a package and activity name; each family can have a save-image entry appended. Both
 * families list the same five targets in the same order, and toUmengPlatform depends on that
 * order, so index 0 to 4 of either list maps to the same SHARE_MEDIA. Every call builds new
 * SharePlatform objects and loads labels and icons through App.getInstance().
 */
package me.syririx.widget.bottomsheet.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.common.App;

public class SharePlatforms {

    /**
     * Package names given to the intent entries as the app to start.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";

    /**
     * Activity class names inside those packages, paired with the package constants in
     * createIntentPlatforms.
     */
    private static final String WECHAT_IMAGE_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String QQ_JUMP_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE_PUBLISH_ACTIVITY = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    private static final String WEIBO_COMPOSER_ACTIVITY = "com.sina.weibo.composerinde.ComposerDispatchActivity";

    /**
     * Returns a new list of five entries on every call.
     */
    public static ArrayList<SharePlatform> getBasicPlatforms() {
        return createBasicPlatforms();
    }

    public static ArrayList<SharePlatform> getBasicPlatformsWithSave() {
        // The save entry is appended last, at index 5, after the five targets.
        ArrayList<SharePlatform> platforms = createBasicPlatforms();
        // 保存图片
        SharePlatform platform = new SharePlatform(App.getInstance().getString(R.string.save_pic),
                App.getInstance().getResources().getDrawable(R.drawable.ic_save));
        // Marks this entry so ShareSheetDialog routes its tap to onSaveImageSelected instead of a
        // platform.
        platform.setSaveAction(true);
        platforms.add(platform);
        return platforms;
    }

    /**
     * The order here defines the positions toUmengPlatform maps, so reordering or inserting
     * entries changes which SHARE_MEDIA each tap yields.
     */
    private static ArrayList<SharePlatform> createBasicPlatforms() {
        ArrayList<SharePlatform> platforms = new ArrayList<>();
        // 分享到微信好友
        SharePlatform platform = new SharePlatform(App.getInstance().getString(R.string.wechat_friend),
                App.getInstance().getResources().getDrawable(R.drawable.ic_wechat));
        platforms.add(platform);
        // 分享到朋友圈
        platform = new SharePlatform(App.getInstance().getString(R.string.wechat_cycle),
                App.getInstance().getResources().getDrawable(R.drawable.ic_friend));
        platforms.add(platform);
        // 微博
        platform = new SharePlatform(App.getInstance().getString(R.string.weibo),
                App.getInstance().getResources().getDrawable(R.drawable.ic_weibo));
        platforms.add(platform);
        // QQ 好友
        platform = new SharePlatform(App.getInstance().getString(R.string.qq),
                App.getInstance().getResources().getDrawable(R.drawable.ic_qq));
        platforms.add(platform);
        // QQ 空间
        platform = new SharePlatform(App.getInstance().getString(R.string.qzone),
                App.getInstance().getResources().getDrawable(R.drawable.ic_qqzone));
        platforms.add(platform);
        return platforms;
    }

    /**
     * Like getBasicPlatformsWithSave but built from the intent entries, so the save entry is again
     * at index 5.
     */
    public static ArrayList<SharePlatform> getIntentPlatformsWithSave() {
        ArrayList<SharePlatform> platforms = createIntentPlatforms();
        // 保存图片
        SharePlatform platform = new SharePlatform(App.getInstance().getString(R.string.save_pic),
                App.getInstance().getResources().getDrawable(R.drawable.ic_save));
        platform.setSaveAction(true);
        platforms.add(platform);
        return platforms;
    }

    /**
     * Same labels, icons and order as createBasicPlatforms, so each position keeps the same
     * SHARE_MEDIA mapping.
     */
    public static ArrayList<SharePlatform> createIntentPlatforms() {
        ArrayList<SharePlatform> platforms = new ArrayList<>();
        // 分享到微信好友
        SharePlatform platform = new SharePlatform(App.getInstance().getString(R.string.wechat_friend),
                App.getInstance().getResources().getDrawable(R.drawable.ic_wechat),
                WECHAT_PACKAGE, WECHAT_IMAGE_ACTIVITY);
        platforms.add(platform);
        // 分享到朋友圈
        platform = new SharePlatform(App.getInstance().getString(R.string.wechat_cycle),
                App.getInstance().getResources().getDrawable(R.drawable.ic_friend),
                WECHAT_PACKAGE, WECHAT_TIMELINE_ACTIVITY);
        platforms.add(platform);
        // 微博
        platform = new SharePlatform(App.getInstance().getString(R.string.weibo),
                App.getInstance().getResources().getDrawable(R.drawable.ic_weibo),
                WEIBO_PACKAGE, WEIBO_COMPOSER_ACTIVITY);
        platforms.add(platform);
        // QQ 好友
        platform = new SharePlatform(App.getInstance().getString(R.string.qq),
                App.getInstance().getResources().getDrawable(R.drawable.ic_qq),
                QQ_PACKAGE, QQ_JUMP_ACTIVITY);
        platforms.add(platform);
        // QQ 空间
        platform = new SharePlatform(App.getInstance().getString(R.string.qzone),
                App.getInstance().getResources().getDrawable(R.drawable.ic_qqzone),
                QZONE_PACKAGE, QZONE_PUBLISH_ACTIVITY);
        platforms.add(platform);
        return platforms;
    }

    public static SHARE_MEDIA toUmengPlatform(int position) {
        SHARE_MEDIA platform = null;
        // Builds the basic list only to read its size, 5, as the upper bound. Example: position 5
        // (the appended save entry) and any negative position both match no case and return null.
        if (position < createBasicPlatforms().size()) {
            // Each case gives the SHARE_MEDIA for the entry at that index in createBasicPlatforms.
            switch (position) {
                case 0:
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case 1:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case 2:
                    platform = SHARE_MEDIA.SINA;
                    break;
                case 3:
                    platform = SHARE_MEDIA.QQ;
                    break;
                case 4:
                    platform = SHARE_MEDIA.QZONE;
                    break;
            }
        }
        return platform;
    }

}
