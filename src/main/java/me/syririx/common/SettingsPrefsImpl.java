/*
 * Implements SettingsPrefs over one private SharedPreferences file, "settingspreferences" or that
 * name plus "_" and a suffix, so each suffix gives a separate store. Each setter writes one
 * lowercase key through apply(), which updates memory at once and writes to disk in the
 * background; each getter returns the interface's default when the key is absent.
 */
package me.syririx.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe 设置本地持久化操作API实现
 */

public class SettingsPrefsImpl implements SettingsPrefs {

    private SharedPreferences preferences;
    private SharedPreferences backupPreferences;
    private com.baoyz.treasure.Converter.Factory converterFactory;

    public SettingsPrefsImpl(Context context, com.baoyz.treasure.Converter.Factory converterFactory) {
        this.preferences = context.getSharedPreferences("settingspreferences", Context.MODE_PRIVATE);
        this.converterFactory = converterFactory;
    }

    public SettingsPrefsImpl(Context context, com.baoyz.treasure.Converter.Factory converterFactory, String fileName) {
        this.converterFactory = converterFactory;
        // A fileName of "guest" opens "settingspreferences_guest", apart from the file the other
        // constructor opens.
        this.preferences = context.getSharedPreferences("settingspreferences_" + fileName, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Removes every key in this file, so each getter returns its default again.
        preferences.edit().clear().apply();
    }

    @Override
    public void setVersionCode(String versionCode) {
        preferences.edit().putString("versioncode", versionCode).apply();
    }

    @Override
    public String getVersionCode() {
        // The version code is stored as text, defaulting to "0" rather than a number.
        return preferences.getString("versioncode", "0");
    }

    @Override
    public void setGuideUsed(boolean guideUsed) {
        preferences.edit().putBoolean("guideused", guideUsed).apply();
    }

    @Override
    public boolean isGuideUsed() {
        return preferences.getBoolean("guideused", false);
    }

    @Override
    public void setDailyShowDay(String dailyShowDay) {
        preferences.edit().putString("dailyshowday", dailyShowDay).apply();
    }

    @Override
    public String getDailyShowDay() {
        // No default is declared for this key, so it returns null until set; callers must handle
        // null.
        return preferences.getString("dailyshowday", null);
    }

    @Override
    public void setMaskExcerptSortShown(boolean shown) {
        preferences.edit().putBoolean("maskexcerptsortshown", shown).apply();
    }

    @Override
    public boolean isMaskExcerptSortShown() {
        return preferences.getBoolean("maskexcerptsortshown", false);
    }

}
