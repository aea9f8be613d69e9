/*
 * Reads and writes the app's local key/value state in two private SharedPreferences files. One
 * file holds the signed-in account (ids, keys, profile fields, tokens, social bindings); the other
 * holds settings such as guide flags, search type and a stored version number. Each accessor asks
 * the app instance for its file on every call. The account file stores only strings, while the
 * settings file stores ints and booleans. setUser fills the account file and sets the in-memory
 * current user together, logout blanks those keys and clears that user, and isLogin decides
 * sign-in only from whether the stored user id is non-empty.
 */
package me.syririx.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import me.syririx.common.App;
import me.syririx.bean.BindAccount;
import me.syririx.bean.UserInfo;

public class PersistenceUtils {
    /**
     * Key for an int in the settings file; getVersion returns 0 until setVersion has stored a
     * value.
     */
    private static final String VERSION = "version";
    private static final String SETTINGS_PREF_NAME = "settings_pref";

    /**
     * User-file key; setUser stores String.valueOf(credits_available) here, so getCredits yields
     * text, or "" when unset.
     */
    private static final String CREDITS = "credits_available";

    private static final String USERNAME = "username";
    private static final String AVATAR = "avatar";
    private static final String CREATED_AT = "created_at";
    private static final String DESCRIPTION = "description";
    /**
     * Name of the account file, kept apart from settings_pref so that logout touches only account
     * data.
     */
    private static final String USER_PREF_NAME = "user_pref";

    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";

    private static final String NICKNAME = "nickname";
    private static final String REG_ID = "reg_id";

    private static final String OPEN_ID = "open_id";
    private static final String UNION_ID = "union_id";

    /**
     * Holds the bound social accounts as one JSON string written by setBindingData.
     */
    private static final String SOCIAL_ACCOUNT_BINDING = "social_account_binding";

    private static final String BIND_QQ = "qq";
    private static final String BIND_WEIBO = "weibo";
    private static final String BIND_WEIXIN = "weixin";

    // search
    private static final String SEARCH_TYPE = "search_type";

    // guide
    private static final String GUIDE = "guide";
    /**
     * Each guide flag is a boolean in the settings file that reads false until its setter stores
     * true.
     */
    private static final String GUIDE_DRAG_ITEM = "guide_drag_item";
    private static final String GUIDE_FOLLOW = "guide_follow";
    private static final String GUIDE_FAB = "guide_fab";
    private static final String GUIDE_DELETE_MY_SHELF_BOOK = "guide_delete_my_shelf_book";
    private static final String GUIDE_DELETE_MY_COLLECT_BOOK = "guide_delete_my_collect_book";
    private static final String GUIDE_DELETE_MY_COMMENT_BOOK = "guide_delete_my_comment_book";

    // user
    private static final String USER_ID = "user_id";
    /**
     * Holds the whole UserInfo serialised by Gson, alongside the separate per-field keys that
     * setUser also writes.
     */
    private static final String USER_BEAN = "user_bean";
    private static final String SRF_KEY = "srf_key";
    private static final String SRF_AUTH = "srf_auth";
    private static final String LOGIN_TYPE = "login_type";
    private static final String MOBILE = "mobile";
    private static final String MOBILE_BIND_STATUS = "mobile_bind_status";

    /**
     * MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed it;
     * most writers below use apply, which updates the in-memory values at once and writes the file
     * in the background.
     */
    public static SharedPreferences getSettingsPrefs() {
        return App.getInstance().getSharedPreferences(SETTINGS_PREF_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getUserPrefs() {
        return App.getInstance().getSharedPreferences(USER_PREF_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Copies each profile field under its own key plus the full object as JSON in one editor, then
     * publishes the object as the current user. Because apply writes the file in the background,
     * the disk copy may briefly lag the in-memory user. A null userInfo throws at the first field
     * read.
     */
    public static void setUser(UserInfo userInfo) {
        SharedPreferences.Editor editor = getUserPrefs().edit();
        // Numeric fields are stored as text: a user_id of 42 becomes "42", which isLogin later
        // tests only for being non-empty.
        editor.putString(USER_ID, String.valueOf(userInfo.user_id));
        editor.putString(SRF_KEY, userInfo.srf_key);
        editor.putString(SRF_AUTH, userInfo.srf_auth);
        editor.putString(USERNAME, userInfo.username);
        editor.putString(AVATAR, userInfo.avatar);
        editor.putString(MOBILE, userInfo.mobile);
        editor.putString(CREATED_AT, String.valueOf(userInfo.created_at));
        editor.putString(DESCRIPTION, userInfo.description);
        editor.putString(NICKNAME, userInfo.nickname);
        editor.putString(CREDITS, String.valueOf(userInfo.credits_available));
        editor.putString(USER_BEAN, new Gson().toJson(userInfo));
        editor.apply();
        me.syririx.utils.Global.setCurrentUser(userInfo);
    }

    public static void setLoginType(String loginType) {
        getUserPrefs().edit().putString(LOGIN_TYPE, loginType).apply();
    }

    public static void setAccessToken(String accessToken) {
        getUserPrefs().edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public static void setRefreshToken(String refreshToken) {
        getUserPrefs().edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    public static void setOpenId(String openId) {
        getUserPrefs().edit().putString(OPEN_ID, openId).apply();
    }

    public static void setUnionId(String unionId) {
        getUserPrefs().edit().putString(UNION_ID, unionId).apply();
    }

    /**
     * Returns "" when no user has been set or after logout blanked the key.
     */
    public static String getUserId() {
        return getUserPrefs().getString(USER_ID, "");
    }

    public static String getSrfKey() {
        return getUserPrefs().getString(SRF_KEY, "");
    }

    public static String getSrfAuth() {
        return getUserPrefs().getString(SRF_AUTH, "");
    }

    public static void setUsername(String username) {
        getUserPrefs().edit().putString(USERNAME, username).apply();
    }

    /**
     * When sync is true, commit writes to disk before returning; otherwise this falls back to the
     * apply-based overload.
     */
    public static void setUsername(String username, boolean sync) {
        if (sync) {
            getUserPrefs().edit().putString(USERNAME, username).commit();
        } else {
            setUsername(username);
        }
    }

    public static String getUsername() {
        return getUserPrefs().getString(USERNAME, "");
    }

    public static void setMobile(String mobile) {
        getUserPrefs().edit().putString(MOBILE, mobile).apply();
    }

    public static void setMobileBindStatus(String mobileBindStatus) {
        getUserPrefs().edit().putString(MOBILE_BIND_STATUS, mobileBindStatus).apply();
    }

    /**
     * True unless the stored text is exactly "0". An unset key reads as "" and so counts as bound,
     * and "1" or any other value also yields true.
     */
    public static boolean getMobileBindStatus() {
        String mobileBindStatus = getUserPrefs().getString(MOBILE_BIND_STATUS, "");
        return !"0".equals(mobileBindStatus);
    }

    public static void setAvatar(String avatar) {
        getUserPrefs().edit().putString(AVATAR, avatar).apply();
    }

    /**
     * Same commit-versus-apply choice as setUsername(String, boolean).
     */
    public static void setAvatar(String avatar, boolean sync) {
        if (sync) {
            getUserPrefs().edit().putString(AVATAR, avatar).commit();
        } else {
            setAvatar(avatar);
        }
    }

    public static String getAvatar() {
        return getUserPrefs().getString(AVATAR, "");
    }

    public static String getMobile() {
        return getUserPrefs().getString(MOBILE, "");
    }

    public static String getCreatedAt() {
        return getUserPrefs().getString(CREATED_AT, "");
    }

    public static void setDescription(String description) {
        getUserPrefs().edit().putString(DESCRIPTION, description).apply();
    }

    public static String getDescription() {
        return getUserPrefs().getString(DESCRIPTION, "");
    }

    public static void setCredits(String credits) {
        getUserPrefs().edit().putString(CREDITS, credits).apply();
    }

    public static String getCredits() {
        return getUserPrefs().getString(CREDITS, "");
    }

    public static void setRegId(String regId) {
        getUserPrefs().edit().putString(REG_ID, regId).apply();
    }

    public static String getRegId() {
        // Push registration (MiPushClient, at the app's start) keeps the id; nothing stores it here.
        String regId = getUserPrefs().getString(REG_ID, "");
        // An empty or missing stored id falls back to the push SDK's id for the app context, and a
        // null from there is mapped to "" below, so this method never returns null.
        if (TextUtils.isEmpty(regId)) {
            regId = com.xiaomi.mipush.sdk.MiPushClient.getRegId(App.getInstance());
        }
        return regId == null ? "" : regId;
    }

    /**
     * Serialises the list into one JSON string and overwrites any earlier binding data.
     */
    public static void setBindingData(List<BindAccount> bindAccounts) {
        getUserPrefs().edit().putString(SOCIAL_ACCOUNT_BINDING, new Gson().toJson(bindAccounts)).apply();
    }

    /**
     * Returns the raw JSON text from setBindingData, or "" when none was stored or after
     * clearBindingDataCache; parsing is left to the caller.
     */
    public static String getBindingData() {
        return getUserPrefs().getString(SOCIAL_ACCOUNT_BINDING, "");
    }

    /**
     * Writes "" rather than removing the key, so getBindingData returns the same "" either way.
     */
    public static void clearBindingDataCache() {
        getUserPrefs().edit().putString(SOCIAL_ACCOUNT_BINDING, "").apply();
    }

    public static void setSearchType(int type) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putInt(SEARCH_TYPE, type);
        editor.apply();
    }

    public static boolean getGuideConfig() {
        return getSettingsPrefs().getBoolean(GUIDE, false);
    }

    public static void setGuideConfig(boolean guide) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE, guide);
        editor.apply();
    }

    public static boolean getGuideDragConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_DRAG_ITEM, false);
    }

    public static void setGuideDragConfig(boolean guide) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_DRAG_ITEM, guide);
        editor.apply();
    }

    public static boolean getGuideFollowConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_FOLLOW, false);
    }

    public static void setGuideFollowConfig(boolean guide) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_FOLLOW, guide);
        editor.apply();
    }

    public static boolean getGuideFabConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_FAB, false);
    }

    public static void setGuideFabConfig(boolean guide) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_FAB, guide);
        editor.apply();
    }

    public static void setGuideMyShelfConfig(boolean isTrue) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_DELETE_MY_SHELF_BOOK, isTrue);
        editor.apply();
    }

    public static boolean getGuideMyShelfConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_DELETE_MY_SHELF_BOOK, false);
    }

    public static void setGuideMyCollectConfig(boolean isTrue) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_DELETE_MY_COLLECT_BOOK, isTrue);
        editor.apply();
    }

    public static boolean getGuideMyCollectConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_DELETE_MY_COLLECT_BOOK, false);
    }

    public static void setGuideMyCommentConfig(boolean isTrue) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(GUIDE_DELETE_MY_COMMENT_BOOK, isTrue);
        editor.apply();
    }

    public static boolean getGuideMyCommentConfig() {
        return getSettingsPrefs().getBoolean(GUIDE_DELETE_MY_COMMENT_BOOK, false);
    }

    public static int getVersion() {
        return getSettingsPrefs().getInt(VERSION, 0);
    }

    public static void setVersion(int version) {
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putInt(VERSION, version);
        editor.apply();
    }

    /**
     * Returns 0 until setSearchType has stored a value.
     */
    public static int getSearchType() {
        return getSettingsPrefs().getInt(SEARCH_TYPE, 0);
    }

    /**
     * Blanks the account keys with "" in one apply, clears binding data in a second apply, and
     * drops the in-memory current user. Credits, reg id and mobile bind status keep their values,
     * and the settings file is untouched.
     */
    public static void logout() {
        SharedPreferences.Editor editor = getUserPrefs().edit();
        editor.putString(USER_ID, "");
        editor.putString(SRF_KEY, "");
        editor.putString(SRF_AUTH, "");
        editor.putString(USERNAME, "");
        editor.putString(AVATAR, "");
        editor.putString(MOBILE, "");
        editor.putString(CREATED_AT, "");
        editor.putString(DESCRIPTION, "");
        editor.putString(NICKNAME, "");
        editor.putString(USER_BEAN, "");
        editor.putString(ACCESS_TOKEN, "");
        editor.putString(REFRESH_TOKEN, "");
        editor.putString(LOGIN_TYPE, "");
        editor.putString(OPEN_ID, "");
        editor.putString(UNION_ID, "");
        editor.apply();
        clearBindingDataCache();
        me.syririx.utils.Global.setCurrentUser(null);
    }

    /**
     * Signed in means a non-empty stored user id; setUser writes it and logout blanks it, so the
     * result follows those two calls.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserPrefs().getString(USER_ID, ""));
    }
}
