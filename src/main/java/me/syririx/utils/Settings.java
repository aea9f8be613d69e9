/*
 * Persists settings and signed-in users in the one SharedPreferences file named by PREF_NAME,
 * opened in multi-process mode through Global's context. Each user is stored as Gson JSON under
 * "uid_" plus its id, and the known ids as one comma-separated string under UIDS_KEY. The active
 * user is a long under CURR_USER_KEY, where 0 means none, so getCurrentUser and isLogin see a user
 * only after both setCurrentUid and a matching saveUser. A separate pair of keys tracks the last
 * version seen and whether its update prompt is ignored.
 */
package me.syririx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import me.syririx.model.User;

public class Settings {

    public static final String PREF_NAME = "preferences";

    public static final String USER_KEY = "uid_";

    public static final String UIDS_KEY = "uids";

    public static final String CURR_USER_KEY = "currUser";

    public static final String IGNORE_UPDATE = "ignore_update";

    public static final String VERSION_KEY = "version_key";

    private static final String TOKEN_KEY = "token";

    public static SharedPreferences getPrefs() {
        Context context = Global.getContext();
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns a new editor on each call, and nothing is written until commit is called on it.
     */
    public static SharedPreferences.Editor getPrefsEditor() {
        SharedPreferences prefs = getPrefs();
        return prefs.edit();
    }

    public static void setNewVersion(String version){
        SharedPreferences.Editor editor = getPrefsEditor();
        String storedVersion = getPrefs().getString(VERSION_KEY, "");
        // A changed version, including the first one after the stored default "", clears the
        // ignore flag. For example, stored "1.2" and new "1.3" reset it, while "1.3" again keeps
        // it.
        if(!storedVersion.equals(version)){
            editor.putBoolean(IGNORE_UPDATE, false);
        }
        editor.putString(VERSION_KEY, version);
        editor.commit();
    }

    public static String getLocalNewVersion(){
        return getPrefs().getString(VERSION_KEY, "");
    }

    public static boolean getIgnoreUpdate(){
        return getPrefs().getBoolean(IGNORE_UPDATE, false);
    }

    public static void setIgnoreUpdate(boolean ignore){
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(IGNORE_UPDATE, ignore);
        editor.commit();
    }

    /**
     * 保存user对象
     * @param user
     */
    public static void saveUser(User user) {
        Gson gson = Global.getGson();
        String jsUser = gson.toJson(user);
        String uids = getPrefs().getString(UIDS_KEY, "");
        if(!TextUtils.isEmpty(uids)){
            String[] usids = uids.split(",");
            for(String uid : usids){
                // Ids are compared as longs, so a non-numeric stored or new id throws
                // NumberFormatException. A user already listed returns here, and its stored JSON
                // is not rewritten.
                if(Long.parseLong(uid) == Long.parseLong(user.id)){
                    return;
                }
            }
            // For example, "3,7" with id 9 becomes "3,7,9".
            uids += ("," + user.id);
        }else{
            uids = String.valueOf(user.id);
        }

        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(USER_KEY + user.id, jsUser);
        editor.putString(UIDS_KEY, uids);
        editor.commit();
    }
    public static boolean isLogin(){
        return getCurrentUser() != null ? true : false;
    }


    /**
     * 删除保存的user对象
     * @param uid
     */
    public static void delUser(String uid) {
        SharedPreferences prefs = getPrefs();
        String[] usids = getUids();
        // With no ids listed, this returns before removing the user's JSON entry.
        if(usids.length == 0){
            return;
        }
        StringBuilder sb = new StringBuilder();
        for(String id : usids){
            // This is plain string equality, unlike saveUser's numeric check; for example, "3,7,9"
            // minus "7" gives "3,9". CURR_USER_KEY is left as is, so a deleted current user makes
            // getCurrentUser return null.
            if(!id.equals(uid)){
                if(sb.length() > 0){
                    sb.append(',');
                }
                sb.append(id);
            }
        }

        SharedPreferences.Editor editor = getPrefsEditor();
        editor.remove(USER_KEY + uid);
        editor.putString(UIDS_KEY, sb.toString());
        editor.commit();
    }

    public static String[] getUids(){
        SharedPreferences prefs = getPrefs();
        String uids = prefs.getString(UIDS_KEY, "");
        // Without this check, "".split(",") would give one empty id instead of none.
        if(TextUtils.isEmpty(uids)){
            return new String[0];
        }else{
            return uids.split(",");
        }
    }

    /**
     * 设置当前操作的用户其uid
     * @param uid
     */
    public static void setCurrentUid(long uid){
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putLong(CURR_USER_KEY, uid);
        editor.commit();
    }

    /**
     * 返回当前操作的用户，若无，则为null
     * @return
     */
    public static User getCurrentUser(){
        long currId = getPrefs().getLong(CURR_USER_KEY, 0);
        if(currId == 0){
            return null;
        }
        // The user is found only if saveUser stored the id in the same decimal form, for example
        // "7" but not "07".
        return getUser(String.valueOf(currId));
    }


    /**
     * 返回user对象
     *
     * @return
     */
    public static User getUser(String uid) {
        SharedPreferences prefs = getPrefs();
        String jsUser = prefs.getString(USER_KEY + uid, "");
        Gson gson = Global.getGson();
        // With no entry the JSON is "", for which Gson returns null.
        return gson.fromJson(jsUser, User.class);
    }
}
