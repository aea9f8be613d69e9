/*
 * Holds endpoint addresses as interface constants. Most are built by appending a path to BASE_URL,
 * whose server is chosen from GlobalFlags.useTestServer.
 */
package me.syririx.net;

import me.syririx.common.GlobalFlags;

public interface Urls {
    /**
     * These three are full addresses that do not depend on BASE_URL, so the test-server flag
     * leaves them unchanged.
     */
    String DOWNLOAD_SHARE_URL = "https://public.readnotes.example/download/";
    String SEARCH_BOOK_BY_DOU_BAN = "https://api.douban.com/v2/book/search";
    /**
     * Ends in a slash, ready for an ISBN segment to be appended.
     */
    String SEARCH_BOOK_BY_ISBN_DOU_BAN = "https://api.douban.com/v2/book/isbn/";
    /**
     * The test-server choice is made once, when the constant is initialised, not per request. Both
     * bases end in a slash, so the paths below start without one.
     */
    String BASE_URL = GlobalFlags.useTestServer ? "http://api.test.readnotes.example/" : "https://api.readnotes.example/";
    String BASE_MOBILE_URL = GlobalFlags.useTestServer ? "http://m.test.readnotes.example/" : "http://m.readnotes.example/";
    /**
     * Ends in a slash, so a book segment can be appended; it follows the mobile base, not the API
     * base.
     */
    String BOOK_SHARE_URL = BASE_MOBILE_URL + "book/share/";

    /**
     * Account, registration and avatar endpoints sit under the user/ prefix of the API base.
     */
    String LOGIN = BASE_URL + "user/login";
    String AUTH_REG = BASE_URL + "user/auth_reg";
    String UPLOAD_AVATAR = BASE_URL + "user/up_avatar";
    String ASYNC_SUBMIT_JSON_TO_SERVER = BASE_URL + "book/add_json_book";
    String CONFIG_PUSH = BASE_URL + "common/config_push";


    String SEARCH_USER = BASE_URL + "user/search";
    String GET_RECOMMEND_USER_LIST = BASE_URL + "recommend/get_recommend";
    String GET_RECOMMEND_USER_MORE = BASE_URL + "recommend/user";

    String DAILY_LIST = BASE_URL + "daily/get_list";
    /**
     * Despite the names, these two point at the add_comment and del_comment paths under daily/.
     */
    String DAILY_PRAISE = BASE_URL + "daily/add_comment";
    String DAILY_CANCEL_PRAISE = BASE_URL + "daily/del_comment";


    String INDEX = BASE_URL + "home/index";

    /**
     * Image upload sits under the comment/ prefix, not common/.
     */
    String COMMON_UPLOAD_IMAGE = BASE_URL + "comment/upload_image";
    String GET_BOOK_COMMENT_DETAIL_WITH_HTML = BASE_URL + "comment/get_detail";
    String CREATE_RICH_TEXT_BOOK_COMMENT = BASE_URL + "comment/add";
    String EDIT_BOOK_COMMENT = BASE_URL + "comment/edit";


    String GET_CATALOG = BASE_URL + "book/get_book_menu";
    String GET_TAGS_BY_BOOK_ID = BASE_URL + "tags/get_detail";
    String GET_BOOK_INFO = BASE_URL + "book/get_book_info";
    String GET_USER_BOOK_COMMENT_LIST = BASE_URL + "member/get_user_book_comment";
    /**
     * Resolves to member/get_user_bookshelf, not an excerpt path.
     */
    String GET_USER_EXCERPT_LIST = BASE_URL + "member/get_user_bookshelf";
    /**
     * RECORD and the deprecated GET_RECORD use different member/ paths.
     */
    String RECORD = BASE_URL + "member/index";
    String GET_BOOK_LIST = BASE_URL + "reading/get_list";

    String REGISTER = BASE_URL + "user/register";

    String GET_CAPTCHA = BASE_URL + "user/send_msg";

    String IMAGE_TO_TEXT = BASE_URL + "excerpt/image_text";
    String FINE_DISCOVERY = BASE_URL + "home/find";
    String FINE_EXCERPT_LIST = BASE_URL + "recommend/excerpt";
    String GET_BOOK_COMMENT_LIST = BASE_URL + "comment/get_list";


    /**
     * Paths mix snake_case and camelCase, and each is sent exactly as written.
     */
    String GET_COMMENT_LIST_BY_BOOKID_USERID = BASE_URL + "comment/get_comment_by_book_id_user_id";

    String GET_EXCERPT_LIST = BASE_URL + "excerpt/get_list";
    String GET_EXCERPT_LIST_BY_TAG = BASE_URL + "excerpt/searchByTag";
    String GET_EXCERPT_LIST_BY_USER = BASE_URL + "excerpt/get_excerpt_by_book_user";
    String SUBMIT_SUGGEST = BASE_URL + "common/suggest";
    String UPDATE_USERNAME = BASE_URL + "user/up_username";
    String UPDATE_PASSWORD = BASE_URL + "user/up_password";
    String GET_EXCERPT_EXPORT_LOG_LIST = BASE_URL + "excerpt/get_excerpt_export_log";
    String GET_PROFILE = BASE_URL + "user/profile";
    String GET_BOOK_DETAIL_BY_DOUBAN_ID = BASE_URL + "book/get_detail";

    String BIND_SOCIAL_ACCOUNT = BASE_URL + "user/auth_bind";
    String UNBIND_SOCIAL_ACCOUNT = BASE_URL + "user/auth_unbind";
    String BIND_MOBILE = BASE_URL + "user/mobile_bind";
    String GET_NOTICE_LIST = BASE_URL + "message/get_notice_list";
    String GET_NOTICE_INFO = BASE_URL + "message/get_notice_info";
    String PRAISE = BASE_URL + "member/add_zan";
    String CANCEL_PRAISE = BASE_URL + "member/del_zan";
    String COLLECT = BASE_URL + "member/add_fav";
    String CANCEL_COLLECT = BASE_URL + "member/del_fav";
    String GET_EXCERPT_COUNT = BASE_URL + "excerpt/get_count";
    String GET_EXCERPT_INFO_WITH_COMMENT_LIST = BASE_URL + "excerpt/get_excerpt_info";
    String REPLY_COMMENT = BASE_URL + "comment/reply";
    String CREATE_COMMENT = BASE_URL + "comment/create";
    String GET_EXPORT_LINK = BASE_URL + "excerpt/getExcerptExportLink";
    String CREATE_EXCERPT = BASE_URL + "excerpt/add";
    String EDIT_EXCERPT = BASE_URL + "excerpt/edit";
    String OPERATE_SUBSCRIBE = BASE_URL + "member/operate_follow";
    String CHANGE_READING_STATE = BASE_URL + "reading/add";
    String CHANGE_BATCH_READING_STATE = BASE_URL + "reading/userModifyRead";
    String GET_BOOK_READ_STATE = BASE_URL + "reading/get_state";
    String GET_USER_EXT_DATA = BASE_URL + "member/get_count";
    String GET_RECOMMEND_BOOK_LIST = BASE_URL + "recommend/book";
    /**
     * Still compiles for existing callers, but any use draws a deprecation warning.
     */
    @Deprecated
    String GET_RECORD = BASE_URL + "member/get_record";

    String DEL_EXPORT_LIBRARY = BASE_URL + "excerpt/del_excerpt_export_log";
    String GET_USER_EXT_INFO = BASE_URL + "member/user_follow_count";

    String GET_SUBSCRIBE_LIST = BASE_URL + "subscription/list_subscription";
    /**
     * DEL_BOOK_COMMENT and DELETE_COMMENT hold the same comment/del path, so both reach one
     * endpoint.
     */
    String DEL_BOOK_COMMENT = BASE_URL + "comment/del";
    String GET_RELATION = BASE_URL + "member/relation";
    String GET_NOTICE_NUM = BASE_URL + "message/get_notice_num";
    String GET_FAV_LIST = BASE_URL + "member/get_fav";
    String GET_SUBSCRIBE_USER_LIST = BASE_URL + "member/get_follow";
    String GET_FANS_USER_LIST = BASE_URL + "member/get_fans";
    String DELETE_COMMENT = BASE_URL + "comment/del";
    String DELETE_EXCERPT = BASE_URL + "excerpt/del";
    String GET_BOOKCOMMENT_COMMENTS = BASE_URL + "comment/get_comment_info";
    String GET_BANNER_DEITAIL = BASE_URL + "activity/get_detail";

    /**
     * Likes and comments on activity items use the activity/ prefix, separate from the member/
     * praise endpoints.
     */
    String BANNER_PRAISE = BASE_URL + "activity/add_like";
    String BANNER_CANCEL_PRAISE = BASE_URL + "activity/del_like";
    String BANNER_ADD_COMMENT = BASE_URL + "activity/add_comment";
    String BANNER_DEL_COMMENT = BASE_URL + "activity/del_comment";
    String GET_HOT_READING_BOOK_LIST = BASE_URL + "book/get_more_excerpt_book";

    String GET_EXCERPT_LIST_BY_USER_BOOK_ID = BASE_URL + "excerpt/get_excerpt_by_user_id_book_id";
    String REPORT_APP_START = BASE_URL + "user/appStart";
    String REPORT_SHARE = BASE_URL + "user/userShare";
    String GET_MENU_TAGS = BASE_URL + "tags/getMenuTags";
    String GET_BANNER_LIST_HISTORY = BASE_URL + "home/historyActivity";
    String GET_USER_CREDIT = BASE_URL + "daily/getUserCredit";
    String GET_HOT_READING_BOOKS_BY_TAG = BASE_URL + "book/getMoreExcerptBooks";

}
