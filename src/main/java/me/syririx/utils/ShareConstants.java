/*
 * Holds an app id and secret string pair for each of WeChat, wb and QQ sharing. All are
 * compile-time constants that the compiler copies into the classes that read them.
 */
package me.syririx.utils;

/**
 * 分享相关的微信、微博和QQ的Key
 */
public class ShareConstants {

    /**
     * Credentials for WeChat
     */
    public static final String WX_ID = "YOUR_WX_APP_ID";
    public static final String WX_SECRECT = "YOUR_WX_APP_SECRET";


    /**
     * Credentials for wb
     */
    public static final String WB_ID= "YOUR_WB_APP_ID";
    public static final String WB_SECRECT = "YOUR_WB_APP_SECRET";


    /**
     * Credentials for QQ
     */

    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_SECRECT = "YOUR_QQ_APP_SECRET";
}
