/*
 * Holds one share-sheet entry: a label and icon, optionally a package and activity to launch, and
 * a flag marking the save-image entry, which is not a platform.
 */
package me.syririx.widget.bottomsheet.share;

import android.graphics.drawable.Drawable;

public class SharePlatform {

    private Drawable icon;
    private String name;
    private String packageName; // 启动其他应用程序需要
    private String activityName;

    /**
     * When true, ShareSheetDialog calls onSaveImageSelected for this entry instead of
     * onPlatformSelected.
     */
    private boolean saveAction;

    /**
     * Leaves packageName and activityName null; the basic list and the save entry are built with
     * this constructor.
     */
    public SharePlatform(String name, Drawable icon) {
        this.icon = icon;
        this.name = name;
    }

    public SharePlatform(String name, Drawable icon, String packageName, String activityName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setSaveAction(boolean saveAction) {
        this.saveAction = saveAction;
    }

    public boolean isSaveAction() {
        return saveAction;
    }
}
