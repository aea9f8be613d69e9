/*
 * Gathers the app's shared constants in one class with no methods: bundle and intent keys, event
 * and broadcast action names, integer type, source and request codes, timing and size numbers, and
 * third-party configuration strings. A sender and a receiver stay in step only by reading the same
 * constant, so two constants meant for one field must keep distinct values. Most integer codes
 * fall into blocks: 22 to 27, 80 to 81, 90 to 91, 97 to 102, 200 to 213 and 500 to 522. Several
 * small groups reuse 0 to 3 and mean something only within their own field.
 */
package me.syririx.utils;

/**
 * Shared keys, codes and intent or event names. Most string values start with "me.syririx." and
 * are matched by exact string, so callers should use the constant rather than retype its value.
 */
public class Constants {

    public static final String BAIDU_KEY = "";
    /**
     * 微信的API KEY
     */
    public static final String WECHAT_KEY = "";

    public static final String SinaAppKey = "YOUR_SINA_APP_KEY";

    public static final String SinaAppRedirectURI = "https://api.weibo.com/oauth2/default.html";

    public static  final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";

    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public static final String SinaScope = "";
    /**
     * 腾讯开放平台的Id
     */
    public static final String TencentAppId="YOUR_TENCENT_APP_ID";

    /**
     * The four login types are distinct lowercase strings with no namespace prefix. Compare them
     * with equals against these constants, since a value with different case will not match.
     */
    public final static String LOGIN_TYPE_WEIXIN = "weixin";
    public final static String LOGIN_TYPE_LOCAL = "local";
    public final static String LOGIN_TYPE_QQ = "qq";
    public final static String LOGIN_TYPE_WEIBO = "weibo";

    public static final long BIG_TIME = 4070880000000L;

    /**
     * 下发验证码的倒计时时间
     */
    public static final int SMS_COUNT_DOWN_TIME = 60;
    /**
     * 头部banner自动下滑间隔时间。
     * */
    public static final int DURATION_HEADER_AUTO_SCROLL = 15*1000;

    /**
     * 请求超时时间
     * */
    public static final int REQ_TIMEOUT = 35*1000;
    /**
     * 算作已读
     */
    public static final int HAS_READ = 1;
    /**
     * 算作未读
     */
    public static final int NOT_READ = 0;
    /**
     * 归档键值
     */
    public static final String SAVE = "save";
    /**
     * 发布键值
     */
    public static final String PUBLISH = "publish";

    /**
     * Sort directions are upper-case words, and case matters wherever they are compared with
     * equals.
     */
    public static final String DESC = "DESC";

    public static final String ASC = "ASC";

    /**
     * Colour codes 0 and 1 equal THEME_TYPE_PLATE_1 and THEME_TYPE_PLATE_2, so a single int cannot
     * say which group it came from. Keep colour and plate in separate fields.
     */
    public static final int THEME_TYPE_YELLOW = 0;

    public static final int THEME_TYPE_BLUE = 1;

    public static final int THEME_TYPE_PLATE_1 = 0;

    public static final int THEME_TYPE_PLATE_2 = 1;

    /**
     * This is the four-letter text NULL, not the null reference. A null variable never equals it,
     * and a field holding this text is not null.
     */
    public final static String NULL = "NULL";

    public static final int THUMB_SIZE = 120;

    /**
     * Follow states take 0, 1 and 2, one value each, so a test for any kind of follow has to
     * accept both 1 and 2.
     */
    public static final int STATUS_UNFOLLOW = 0;

    public static final int STATUS_FOLLOWED = 1;

    public static final int STATUS_FOLLOWED_TWO_WAY = 2;

    /**
     * Argument keys are namespaced under "me.syririx.argument" so they do not clash with other
     * extras in the same bundle.
     */
    public static final String ARG_ID = "me.syririx.argument.niubiid";

    public static final String ARG_PARENT_ID = "me.syririx.argument.parentid";

    public static final String ARG_COMMENT_ID = "me.syririx.argument.commentid";

    /**
     * The value spells its second segment "agrument", as ARG_BOOK_TITLE does, so code that builds
     * or filters keys by the "me.syririx.argument." prefix would miss these two.
     */
    public static final String ARG_URL = "me.syririx.agrument.url";

    public static final String ARG_USER_ID = "me.syririx.argument.userid";

    public static final String ARG_COMMENT_CONTENT = "me.syririx.argument.commentcontent";

    /**
     * This key, like ARG_DIGEST_NOTE and ARG_DIGEST_STATE, adds a further ".digest." segment
     * inside the argument namespace.
     */
    public static final String ARG_DIGEST_CONTENT = "me.syririx.argument.digest.content";

    public static final String ARG_PARENT_TYPE = "me.syririx.argument.parenttype";

    public static final String ARG_BOOK_ID = "me.syririx.argument.bookid";

    public static final String ARG_BOOK = "me.syririx.argument.book";

    public static final String ARG_BOOK_TITLE = "me.syririx.agrument.booktitle";

    public static final String ARG_BOOK_INFO = "me.syririx.argument.bookinfo";

    public static final String ARG_EXCERPT_BOOKID = "me.syririx.argument.excerptbookid";

    public static final String ARG_FROM_WHERE = "me.syririx.argument.fromwhere";

    public static final String ARG_RECOMMEND = "me.syririx.argument.recommend";

    /**
     * ARG_COLLECT holds the same string as EVENT_COLLECT, and ARG_PRAISE holds the same string as
     * EVENT_PRAISE, so equals cannot tell each key from its event name.
     */
    public static final String ARG_COLLECT = "me.syririx.argument.collect";

    public static final String ARG_PRAISE = "me.syririx.argument.praise";

    public static final String ARG_IS_DEL = "me.syririx.argument.isdel";

    public static final String ARG_SELECT_TAB = "me.syririx.argument.select_tab";

    /**
     * Book and digest comment types 90 and 91 form a separate code set from TYPE_COMMENT_EXCERPT
     * and TYPE_COMMENT_BOOK_COMMENT, which use 507 and 508.
     */
    public static final int TYPE_COMMENT_BOOK = 90;

    public static final int TYPE_COMMENT_DIGEST = 91;

    /**
     * Many event names reuse the me.syririx.argument. namespace of the argument keys, so the
     * prefix alone does not tell an event from a key.
     */
    public static final String EVENT_SEND_COMMENT = "me.syririx.argument.sendcomment";

    public static final String EVENT_SEND_BOOK_COMMENT = "me.syririx.argument.sendbookcomment";

    public static final String EVENT_COLLECT = "me.syririx.argument.collect";

    public static final String EVENT_PRAISE = "me.syririx.argument.praise";

    /**
     * Its value differs from EVENT_DEL_BOOK_COMMENT's only by the "my" in "delmycomment".
     */
    public static final String EVENT_DEL_COMMENT = "me.syririx.argument.delmycomment";

    public static final String EVENT_SWITCH_MY_SHELF = "me.syririx.argument.gomyshelf";

    public static final String EVENT_GO_BUY_BOOK = "me.syririx.argument.changetabtobuybook";

    public static final String EVENT_DEL_BOOK_COMMENT = "me.syririx.argument.delcomment";

    public static final String EVENT_DEL_BOOK_DIGEST = "me.syririx.argument.deldigest";

    public static final String ARG_MODIFY_DIGEST = "me.syririx.argument.modifydigest";

    public static final String EVENT_MODIFY_BOOK_DIGEST = "me.syririx.argument.modifybookdigest";

    public static final String EVENT_MODIFY_BOOK_COMMENT = "me.syririx.argument.modifybookcomment";

    public static final String ARG_MODIFY_POSITION = "me.syririx.argument.modifyposition";

    /**
     * Fragment types take 500 to 506. This starts a 500 to 522 block in which each number is held
     * by exactly one constant of this class.
     */
    public static final int TYPE_FRAGMENT_NEWEST_BOOK = 500;

    public static final int TYPE_FRAGMENT_MOST_EXCERPT = 501;

    public static final int TYPE_FRAGMENT_MOST_COMMENT = 502;

    public static final int TYPE_FRAGMENT_RECOMMEND = 503;

    public static final int TYPE_FRAGMENT_MYSHELF = 504;

    public static final int TYPE_FRAGMENT_MYCOLLECT = 505;

    public static final int TYPE_FRAGMENT_MYCOMMENT = 506;

    public static final String ARG_SHARE_BEAN_DIGEST = "me.syririx.argument.share.digest";

    public static final String ARG_SHARE_BEAN_COMMENT = "me.syririx.argument.share.comment";

    /**
     * Most action values join words with underscores after "me.syririx.action". ACTION_AUTH_WEIXIN
     * and ACTION_LOGIN_SUCCESS use dotted segments instead, so no single pattern recognises every
     * action.
     */
    public static final String ACTION_SHELVES_FAVOURITE = "me.syririx.action_shelves_favourite";

    public static final String ACTION_AUTH_WEIXIN = "me.syririx.auth.weixin";

    /**
     * Comment, praise and collect codes come in excerpt and book-comment pairs: 507 and 508, 513
     * and 514, 515 and 516. The numbers 509 to 512 between them belong to the search constants
     * further down.
     */
    public static final int TYPE_COMMENT_EXCERPT = 507;

    public static final int TYPE_COMMENT_BOOK_COMMENT = 508;

    public static final int TYPE_PRAISE_EXCERPT = 513;

    public static final int TYPE_PRAISE_BOOK_COMMENT = 514;

    public static final int TYPE_COLLECT_EXCERPT = 515;

    public static final int TYPE_COLLECT_BOOK_COMMENT = 516;

    /**
     * Source codes in the 2xx range run from 200 to 213, and each is used once.
     */
    public static final int TYPE_FROM_MY_COMMENT = 200;

    /**
     * Collect is 202 and shelf is 201, so the order of these codes in the file does not follow
     * their numbers.
     */
    public static final int TYPE_FROM_MY_COLLECT = 202;

    public static final int TYPE_FROM_MY_BOOK_SHELF = 201;

    public static final int TYPE_FROM_MOST_COMMENT = 203;

    public static final int TYPE_FROM_MOST_DIGEST = 204;

    /**
     * This is distinct from TYPE_FROM_MOST_COMMENT (203), so both can be case labels in one switch.
     */
    public static final int TYPE_FROM_RECENT_ADD = 213;

    public static final int TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK = 205;

    public static final int TYPE_FROM_NOTICE_MESSAGE = 206;

    public static final int TYPE_FROM_NOTICE_MESSAGE_DIGEST = 207;

    public static final int TYPE_FROM_NOTICE_MESSAGE_BOOKCOMMENT = 208;

    public static final int TYPE_FROM_MODIFY_IMAGE_DIGEST = 209;

    /**
     * Despite the ARG_ prefix, its value has no ".argument." segment.
     */
    public static final String ARG_AUTO_SHOW_SOFT_BOARD = "me.syririx.autoshowsoftboard";

    public static final int TYPE_FROM_USER_CENTER_DIGEST = 210;

    public static final int TYPE_FROM_USER_CENTER_COMMENT = 211;

    public static final int TYPE_FROM_BOOK_RECENT = 212;

    public static final String EVENT_SHOW_USER_AVATAR = "me.syririx.event_show_user_avatar";

    public static final String ACTION_USER_CHANGE = "me.syririx.action_user_change";

    public static final String ACTION_LOGIN_SUCCESS = "me.syririx.login.success";

    public static final String ACTION_MODIFY_MY_DIGEST = "me.syririx.action_modify_my_digest";

    public static final String ACTION_EDIT_MY_DIGEST = "me.syririx.action_edit_my_digest";

    public static final String ACTION_REMOVE_MY_DIGEST = "me.syririx.action_remove_my_digest";

    public static final String ACTION_FRAGMENT_REFRESH = "me.syririx.action_fragment_refresh";

    public static final String ACTION_BOOKINFO_ADD_COMMENT = "me.syririx.action_bookinfo_add_comment";

    public static final String ACTION_BOOKINFO_COMMENT_REFRESH = "me.syririx.action_bookinfo_comment_refresh";

    public static final String ACTION_ADAPTER_NOTIFY = "me.syririx.action_adapter_notify";

    public static final String EVENT_COMPLETE_ADD_DIGEST = "me.syririx.completeadddigest";

    /**
     * Codes 22 to 27 form a small block of their own. They share the TYPE_FROM_ prefix with the
     * 2xx codes but none of their numbers.
     */
    public static final int TYPE_FROM_USER_DIGEST_ALL = 22;

    public static final int TYPE_FROM_MY_BOOKSHELVES = 23;

    public static final int TYPE_FROM_MY_BOOKINFO = 24;

    public static final int TYPE_FROM_MY_FAVOURITE = 25;

    public static final int TYPE_FROM_INTENT_DETAIL = 26;

    public static final int TYPE_FROM_MAIN_TO_LOGIN = 27;

    public static final String EVENT_GUIDE_JUMP = "me.syririx.guide.jump";

    public static final String EVENT_MAIN_TO_LOGIN = "me.syririx.event_main_to_login";

    public static final String EVENT_LOGIN_ENTERED_MAIN = "me.syririx.loginenteredmain";

    public static final String EVENT_NOT_LOGIN_GOTO_MAINACTIVITY = "me.syririx.notlogingotomain";

    public static final String EVENT_ADD_FOLLOW = "me.syririx.addfollow";

    public static final String EVENT_CANCEL_FOLLOW = "me.syririx.delfollow";

    public static final String ACTION_GO_LOGIN = "me.syririx.action_go_login";

    /**
     * Request and toast codes use 97, 98, 99, 101 and 102 across CODE_TOAST, REQUEST_NOTE_CODE,
     * REQUEST_SKIP_BOOKCONIFG_CODE, REQUEST_CAMERA and REQUEST_WRITE, so a new one should take a
     * number outside that set.
     */
    public static final int REQUEST_CAMERA = 101;

    public static final String ACTION_MAIN_SWITCH = "me.syririx.action_main_switch";

    public static final int ACCOUNT_UNBOUND = 10021;

    /**
     * This is display text rather than a key. The 200 in the constant's name also appears in its
     * value, so changing one means changing the other.
     */
    public static final String DESC_BIND_GET_200 = "200积分奖励";

    public static final String EVENT_CHANGE_IMAGE_DIGEST = "me.syririx.changedigestimage";

    public static final String ACTION_CHANGE_MENU = "me.syririx.action_change_menu";

    public static final String EVENT_MAIN_MENU = "me.syririx.start_menu";

    public static final String ACTION_WRITE_NOTE = "me.syririx.action_write_note";

    /**
     * The digest and notebook menu events extend EVENT_MAIN_MENU's value with ".digest" and
     * ".notebook", so a receiver that matches the menu event by startsWith would also catch these.
     */
    public static final String EVENT_MAIN_MENU_ADD_DIGEST = "me.syririx.start_menu.digest";

    public static final String EVENT_MAIN_MENU_ADD_NOTEBOOK = "me.syririx.start_menu.notebook";

    /**
     * Both thumbnail suffixes are query strings beginning with "?", meant to follow a URL that has
     * no query yet. They differ only in the number after "w/": 480 here and 100 for avatars.
     */
    public static final String THUMB_SUFFIX = "?imageView2/2/w/480/q/85/webp";

    public static final String THUMB_SUFFIX_AVATAR = "?imageView2/2/w/100/q/85/webp";

    public static final String EVENT_CHANGE_EXCERPT_LIST_ORDER = "me.syririx.changeexcerptorderlist";

    public static final String EVENT_REFRESH_SOCAIL_BINDING = "me.syririx.refreshsocialbinding";

    public static final String EVENT_ARRIVED_PUSH_MSG = "me.syririx.pushmsgarrived";

    public static final String ARG_PUSH_MESSAGE = "me.syririx.argument.pushmessage";

    /**
     * The three go-to events extend EVENT_ARRIVED_PUSH_MSG's value with ".gotowebview",
     * ".gotodetail" and ".gotomessagelist".
     */
    public static final String EVENT_ARRIVED_PUSH_MSG_GOTO_WEBVIEW = "me.syririx.pushmsgarrived.gotowebview";

    public static final String EVENT_ARRIVED_PUSH_MSG_GOTO_DETAIL = "me.syririx.pushmsgarrived.gotodetail";

    public static final String EVENT_ARRIVED_PUSH_MSG_GOTO_MESSAGELIST = "me.syririx.pushmsgarrived.gotomessagelist";

    /**
     * Sina share ways run 1 for text, 2 for picture and 3 for web page, declared out of numeric
     * order, with 0 unused.
     */
    public static final int SINA_SHARE_WAY_TEXT = 1;

    public static final int SINA_SHARE_WAY_WEBPAGE = 3;

    public static final int SINA_SHARE_WAY_PIC = 2;

    /**
     * Search modes 0 and 1 form a separate code set from SEARCH_TYPE_LOCAL and SEARCH_TYPE_SERVER
     * (511 and 512), and one field should hold only one of the two sets.
     */
    public static final int SEARCH_BY_ISBN = 0;

    public static final int SEARCH_BY_KEYWORD = 1;

    public static final String EVENT_SELECT_DIGEST_BOOK = "me.syririx.event_select_digest_book";

    public static final String ARG_ADD_DIGEST = "me.syririx.argument.adddigest";

    public static final String EXTRA_SCAN_RESULT = "me.syririx.scan.result";

    public static final String EXTRA_SEARCH_ISBN = "me.syririx.search.isbn";

    public static final String ARG_DIGEST_NOTE = "me.syririx.argument.digest.note";

    public static final String EVENT_CLICK_SEARCHBOOK_ITEM_DOUBAN = "me.syririx.searchbook.itemclick";

    public static final String EVENT_CLICK_SEARCHBOOK_ITEM_DOUBAN_ADD_TO_SHELF = "me.syririx.searchbook.itemclick.addtoshelf";

    public static final String ARG_MENU_ID = "me.syririx.argument.menuid";

    public static final String ARG_MENU_TITLE = "me.syririx.argument.menutitle";

    public static final String EVENT_ADD_NOTEBOOK_FROM_ADD_DIGEST = "me.syririx.addnotebookfromadddigest";

    public static final String EXTRA_USER_PARAM = "me.syririx.user.param";

    public static final String EVENT_CLOSE_INPUT = "me.syririx.closeinput";

    public static final int REQUEST_SKIP_BOOKCONIFG_CODE = 99;

    public static final String ARG_LOGIN_ENTER_MAIN = "me.syririx.argument.login_enter_main";

    public static final String ARG_USER_INFO = "me.syririx.argument.user_info";

    public static final int FROM_DEFAULT_EXCERPT = 520;
    public static final int FROM_DEFAULT_BOOK_COMMENT = 521;
    public static final int FROM_PUSH_NOTICE = 522;

    public static final String ACTION_DISCOVER_REFRESH_COMPLETE = "me.syririx.action_discover_refresh";

    public static final String EVENT_CLICK_SEARCHBOOK_FOR_MAIN = "me.syririx.search.main";

    /**
     * 517 to 519 fall between the collect codes and 520, so adding a 5xx code means checking the
     * whole 500 to 522 block for a clash.
     */
    public static final int FROM_NOTICE_CENTER = 517;
    public static final int FROM_RECOMMEND_BANNER = 518;
    public static final int FROM_RECOMMEND = 519;

    public static final int FROM_MAIN_SEARCH = 509;
    public static final int FROM_SEARCH = 510;
    public static final String ACTION_BOOKSHELVES_REFRESH = "me.syririx.action_bookshelves_refresh";
    public static final String ACTION_POINTS_CHANGE = "me.syririx.action_points_change";

    public static final String EVENT_STAR_BOOK = "me.syririx.event_star_book";

    public static final String ARG_DIGEST_STATE = "me.syririx.argument.digest.state";
    public static final String ACTION_WECHAT_LOGIN = "me.syririx.action_wechat_login";

    /**
     * Unlike the other keys, this one has no "me.syririx." prefix.
     */
    public static final String TYPE_FRAGMENT = "type_fragment";

    public static final String EXTRA_POINTS = "me.syririx.points";

    /**
     * 81 and 80 make their own pair, apart from the 22 to 27 and 2xx source codes.
     */
    public static final int FROM_MY_FAVORITE_COMMENT_SHELF = 81;
    public static final int FROM_USER_CENTER = 80;

    public static final int MAX_NAME_LENGTH = 14;
    public static final int CODE_TOAST = 97;

    public static final int PAGE_REQUEST_COUNT = 15;
    public static final String EXTRA_SEARCH_TYPE = "me.syririx.search.type";
    public static final int SEARCH_TYPE_LOCAL = 511;
    public static final int SEARCH_TYPE_SERVER = 512;

    public static final String EXTRA_CAMERA_PHOTO = "me.syririx.photo.path";

    public static final String EXTRA_AVATAR_PATH = "me.syririx.avatar.path";

    public static final String EXTRA_FROM_CAMERA = "me.syririx.from.camera";

    public static final String EXTRA_SWITCH_INDEX = "me.syririx.switch.index";

    public static final String EVENT_REFRESH_DIGEST_LIST = "me.syririx.refresh_digest_list";

    public static final String ACTION_ADD_DIGEST_COMPLETE = "me.syririx.action_add_digest_complete";

    /**
     * Digest types 0 and 1 reuse the numbers of SEARCH_BY_ISBN, SEARCH_BY_KEYWORD,
     * THEME_TYPE_YELLOW and THEME_TYPE_BLUE, so the value alone does not say which set it belongs
     * to.
     */
    public static final int DIGEST_TYPE_TEXT = 0;

    public static final int DIGEST_TYPE_IMAGE = 1;

    public static final String ACTION_LOGIN_SWITCH = "me.syririx.action_login_switch";

    public static final int REQUEST_NOTE_CODE = 98;

    public static final int REQUEST_WRITE = 102;

}
