package me.syririx.common;

import me.syririx.model.LoginUserInfo;

/**
 * getUser, getMobileBindStatus, getDescription and getCredits have no default and return null until
 * set. getSrfKey, getSrfAuth and getBindAccountList default to the older sign-in's
 * (db.PersistenceUtils, "" when none), so that the older screens' reader is known on the program's
 * screens they open. The other getters default to the annotated value.
 */
@com.baoyz.treasure.Preferences
public interface UserPrefs {

    @com.baoyz.treasure.Clear
    void clear();

    void setLogin(boolean isLogin);

    @com.baoyz.treasure.Default("false")
    boolean isLogin();

    void setUser(LoginUserInfo user);

    LoginUserInfo getUser();

    void setUserId(String userId);

    @com.baoyz.treasure.Default("")
    String getUserId();

    void setSrfKey(String srfKey);

    /**
     * Defaults to the older sign-in's, "" when none, so CommonParams sends an empty srf_key then.
     */
    @com.baoyz.treasure.Default("")
    String getSrfKey();

    void setSrfAuth(String srfAuth);

    @com.baoyz.treasure.Default("")
    String getSrfAuth();

    void setUserName(String username);

    @com.baoyz.treasure.Default("")
    String getUserName();

    void setMobile(String mobile);

    @com.baoyz.treasure.Default("")
    String getMobile();

    void setMobileBindStatus(String mobileBindStatus);

    String getMobileBindStatus();

    void setAvatar(String avatar);

    @com.baoyz.treasure.Default("")
    String getAvatar();

    void setDescription(String description);

    String getDescription();

    void setCredits(String credits);

    String getCredits();

    void setBindAccountList(String bindAccountList);

    String getBindAccountList();
}
