/*
 * Declares app settings for the Treasure preferences library, each with a setter and getter, and
 * @Default values returned when a key is unset; SettingsPrefsImpl uses the same keys and defaults.
 */
package me.syririx.common;

@com.baoyz.treasure.Preferences
public interface SettingsPrefs {

    @com.baoyz.treasure.Clear
    void clear();

    void setVersionCode(String versionCode);

    @com.baoyz.treasure.Default("0")
    String getVersionCode();

    void setGuideUsed(boolean guideUsed);

    @com.baoyz.treasure.Default("false")
    boolean isGuideUsed();

    void setDailyShowDay(String dailyShowDay);

    String getDailyShowDay();

    void setMaskExcerptSortShown(boolean shown);

    @com.baoyz.treasure.Default("false")
    boolean isMaskExcerptSortShown();

}
