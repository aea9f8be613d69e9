package me.syririx.common;

import me.syririx.model.LoginUserInfo;

/**
 * getUser, getMobileBindStatus, getDescription, getCredits and getBindAccountList have no default
 * and return null until set. The other getters default to the annotated value.
 */
@com.b.a.h
public interface UserPrefs {

    @com.b.a.b_2
    void clear3();

    void setLogin(boolean isLogin);

    @com.b.a.e(a = "false")
    boolean isLogin();

    void setUser(LoginUserInfo user);

    LoginUserInfo getUser();

    void setUserId(String userId);

    @com.b.a.e(a = "")
    String getUserId();

    void setSrfKey(String srfKey);

    /**
     * Defaults to "", so CommonParams sends an empty srf_key when none is stored.
     */
    @com.b.a.e(a = "")
    String getSrfKey();

    void setSrfAuth(String srfAuth);

    @com.b.a.e(a = "")
    String getSrfAuth();

    void setUserName(String username);

    @com.b.a.e(a = "")
    String getUserName();

    void setMobile(String mobile);

    @com.b.a.e(a = "")
    String getMobile();

    void setMobileBindStatus(String mobileBindStatus);

    String getMobileBindStatus();

    void setAvatar(String avatar);

    @com.b.a.e(a = "")
    String getAvatar();

    void setDescription(String description);

    String getDescription();

    void setCredits(String credits);

    String getCredits();

    void setBindAccountList(String bindAccountList);

    String getBindAccountList();
}
