/*
 * Callbacks from ShareSheetDialog for a tapped platform entry or for the save-image entry, each
 * given the dialog so it can be dismissed.
 */
package me.syririx.widget.bottomsheet.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;

public interface SharePlatformListener {

    void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA platform, SharePlatform sharePlatform);

    void onSaveImageSelected(ExpandableBottomSheetDialog dialog);

}
