/*
 * Implements UserPrefs over one private SharedPreferences file, "srfpreferences" or that name plus
 * "_" and a suffix. Most values are plain strings or booleans under lowercase keys, written with
 * apply(). The user object is turned into text and back through converterFactory, so that factory
 * must be supplied for setUser and getUser. The srf key, srf auth and bind-account list fall back
 * to values from PersistenceUtils while their own keys are absent.
 */
package me.syririx.common;

import android.content.Context;
import android.content.SharedPreferences;

import me.syririx.db.PersistenceUtils;
import me.syririx.model.LoginUserInfo;

/**
 * @describe 用户信息本地持久化操作API实现
 */

public class UserPrefsImpl implements UserPrefs {

    private SharedPreferences preferences;
    private SharedPreferences backupPreferences;
    private com.baoyz.treasure.Converter.Factory converterFactory;

    public UserPrefsImpl(Context context, com.baoyz.treasure.Converter.Factory converterFactory) {
        // This constructor and the suffixed one below open separate files, so values saved through
        // one are not seen by the other.
        this.preferences = context.getSharedPreferences("srfpreferences", Context.MODE_PRIVATE);
        this.converterFactory = converterFactory;
    }

    public UserPrefsImpl(Context context, com.baoyz.treasure.Converter.Factory converterFactory, String fileName) {
        this.converterFactory = converterFactory;
        this.preferences = context.getSharedPreferences("srfpreferences_" + fileName, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // After clearing, isLogin is false and getSrfKey, getSrfAuth and getBindAccountList return
        // the PersistenceUtils values again rather than empty text.
        preferences.edit().clear().apply();
    }

    @Override
    public void setLogin(boolean isLogin) {
        preferences.edit().putBoolean("login", isLogin).apply();
    }

    @Override
    public boolean isLogin() {
        return preferences.getBoolean("login", false);
    }

    @Override
    public void setUser(LoginUserInfo user) {
        // Throws before anything is written when no factory was given, so a failed call leaves the
        // stored user unchanged.
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        // The converter's result is cast to String, so the factory must produce text for
        // LoginUserInfo or this cast fails.
        String val = (String) converterFactory.fromType(LoginUserInfo.class).convert(user);
        preferences.edit().putString("user", val).apply();
    }

    @Override
    public LoginUserInfo getUser() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        // Reads the stored text, null when no user was saved, and hands it to the factory's
        // converter to rebuild the object.
        String val = preferences.getString("user", null);
        return (LoginUserInfo) converterFactory.toType(LoginUserInfo.class).convert(val);
    }

    @Override
    public void setUserId(String userId) {
        preferences.edit().putString("userid", userId).apply();
    }

    @Override
    public String getUserId() {
        return preferences.getString("userid", "");
    }

    @Override
    public void setSrfKey(String srfKey) {
        preferences.edit().putString("srfkey", srfKey).apply();
    }

    @Override
    public String getSrfKey() {
        // The fallback argument is evaluated on every call, so PersistenceUtils.getSrfKey runs
        // even when a key is stored; a stored "" still wins over the fallback.
        return preferences.getString("srfkey", PersistenceUtils.getSrfKey());
    }

    @Override
    public void setSrfAuth(String srfAuth) {
        preferences.edit().putString("srfauth", srfAuth).apply();
    }

    @Override
    public String getSrfAuth() {
        // Like getSrfKey, the stored value, even "", takes priority, and
        // PersistenceUtils.getSrfAuth is only the value for a missing key.
        return preferences.getString("srfauth", PersistenceUtils.getSrfAuth());
    }

    @Override
    public void setUserName(String userName) {
        preferences.edit().putString("username", userName).apply();
    }

    @Override
    public String getUserName() {
        return preferences.getString("username", "");
    }

    @Override
    public void setMobile(String mobile) {
        preferences.edit().putString("mobile", mobile).apply();
    }

    @Override
    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    @Override
    public void setMobileBindStatus(String mobileBindStatus) {
        preferences.edit().putString("mobilebindstatus", mobileBindStatus).apply();
    }

    @Override
    public String getMobileBindStatus() {
        // No default is given, so this returns null until setMobileBindStatus is called or after
        // clear.
        return preferences.getString("mobilebindstatus", null);
    }

    @Override
    public void setAvatar(String avatar) {
        preferences.edit().putString("avatar", avatar).apply();
    }

    @Override
    public String getAvatar() {
        return preferences.getString("avatar", "");
    }

    @Override
    public void setDescription(String description) {
        preferences.edit().putString("description", description).apply();
    }

    @Override
    public String getDescription() {
        // Returns null when unset, unlike the name and avatar getters, which return "".
        return preferences.getString("description", null);
    }

    @Override
    public void setCredits(String credits) {
        preferences.edit().putString("credits", credits).apply();
    }

    @Override
    public String getCredits() {
        return preferences.getString("credits", null);
    }

    @Override
    public void setBindAccountList(String bindAccountList) {
        preferences.edit().putString("bindaccountlist", bindAccountList).apply();
    }

    @Override
    public String getBindAccountList() {
        // Falls back to PersistenceUtils.getBindingData while the key is absent, and that call
        // runs on every read.
        return preferences.getString("bindaccountlist", PersistenceUtils.getBindingData());
    }

}
