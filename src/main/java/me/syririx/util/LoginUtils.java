/*
 * Reads and clears the login state kept in UserPrefs. When no user is logged in, checkLogin also
 * posts an ActionEvent named action_goto_login on the default EventBus, which a subscriber can act
 * on.
 */
package me.syririx.util;

import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {

    public static boolean isLoggedIn() {
        return com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class).isLogin();
    }

    /**
     * 检查登录状态
     *
     * @return true 表示已经登录，false 表示未登录
     */
    public static boolean checkLogin() {
        boolean isLoggedIn;

        if (isLoggedIn()) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
            /** 跳转到登录页面*/
            EventBus.getDefault().post(new ActionEvent("action_goto_login"));
        }

        return isLoggedIn;
    }

    public static String getUserId() {
        return com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class).getUserId();
    }

    public static void logout() {
        // Clears every stored UserPrefs value, not only the login flag.
        com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class).clear();
    }
}
