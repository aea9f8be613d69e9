package me.syririx.common;

/**
 * SettingsPrefsImpl stores these values in the "settingspreferences" file. The defaults in the
 * annotations mirror the ones used there.
 */
@com.b.a.h
public interface SettingsPrefs {

    @com.b.a.b_2
    void clear2();

    void setVersionCode(String versionCode);

    @com.b.a.e(a = "0")
    String getVersionCode();

    void setGuideUsed(boolean guideUsed);

    @com.b.a.e(a = "false")
    boolean isGuideUsed();

    void setDailyShowDay(String dailyShowDay);

    /**
     * No default is given: returns null until it is set.
     */
    String getDailyShowDay();

    void setMaskExcerptSortShown(boolean shown);

    @com.b.a.e(a = "false")
    boolean isMaskExcerptSortShown();

}
