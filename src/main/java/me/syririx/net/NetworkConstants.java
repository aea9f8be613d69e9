/*
 * Holds the absolute addresses the client sends requests to, grouped by area: user accounts,
 * captcha, books, excerpts, comments, praise and favourites, messages, text recognition and
 * feedback. All addresses except the avatar upload one are built by appending a relative path to
 * BASE_URL, so changing the host there moves them all together. The class has only constants and
 * no methods, so there is no state to share and no call order to respect.
 */
package me.syririx.net;

public class NetworkConstants {

    /**
     * The trailing slash is required because every path below is appended without a leading slash;
     * dropping it would glue the first path segment onto the host name.
     */
    public static final String BASE_URL = "http://api.test.notes.example/";

    /**
     * Each constant is a compile-time constant expression, so javac inlines the finished string
     * into the classes that read it; after changing BASE_URL those classes must be recompiled too,
     * or they keep sending requests to the old address.
     */
    public static final String USER_REGISTER = BASE_URL + "user/register";
    public static final String USER_LOGIN = BASE_URL + "user/login";
    public static final String USER_PROFILE = BASE_URL + "user/profile";
    /**
     * Unlike its neighbours this address does not use BASE_URL, so it points at a separate image
     * host and does not follow changes to BASE_URL.
     */
    public static final String USER_UPLOAD_AVATAR = "http://image.notes.example";
    public static final String USER_EXIST = BASE_URL + "user/exists";

    public static final String USER_MODIFY_AVATAR = BASE_URL + "user/modify/avatar";
    public static final String USER_MODIFY_PASSWORD = BASE_URL + "user/modify/password";
    public static final String USER_MODIFY_NICKNAME = BASE_URL + "user/modify/nickname";
    public static final String USER_MODIFY_EMAIL = BASE_URL + "user/modify/email";
    public static final String USER_RESET_PASSWORD = BASE_URL + "user/modifyPasswordWithCode";

    public static final String SEND_CAPTCHA = BASE_URL + "captcha/send";
    public static final String VALIDATE_CAPTCHA = BASE_URL + "captcha/validate";

    public static final String GET_NEW_BOOKS = BASE_URL + "book/getLatest";
    public static final String GET_HOT_USERS = BASE_URL + "user/getHotUsers";

    public static final String SEARCH_BOOK_BY_ISBN = BASE_URL + "book/getBasicInfoByIsbn";
    public static final String SEARCH_BOOK_BY_KEYWORD = BASE_URL
            + "book/listBasicInfoByKeyword";
    /**
     * This keyword search goes through bookstat/ rather than book/, so it is a different route
     * from SEARCH_BOOK_BY_KEYWORD and the two are not interchangeable.
     */
    public static final String SEARCH_BOOK_BY_KEYWORD_FOR_MAIN = BASE_URL + "bookstat/getByKeyword";
    public static final String GET_TOP_COMMENT = BASE_URL
            + "bookstat/getTopComment";

    public static final String GET_RECENT_OF_BOOK = BASE_URL + "excerpt/getRecentOfBookWithComments";

    public static final String GET_BOOK_INFO = BASE_URL + "book/basicInfo";
    public static final String GET_BOOK_DETAIL_INFO = BASE_URL + "book/detailInfo";
    /**
     * GET_BOOK_DETAIL_INFO and this constant target different paths (detailInfo versus
     * getDetailInfo), so callers pick the route by choosing the constant.
     */
    public static final String GET_BOOK_DETAIL_INFO_NEW = BASE_URL + "book/getDetailInfo";

    public static final String GET_DIGEST_BY_USERID_AND_MENUID = BASE_URL
            + "excerpt/getByUserIdAndMenuId";
    /**
     * Path text is sent exactly as written, spelling included, so it has to match the server route
     * rather than the constant's name.
     */
    public static final String GET_PAGE_ORDERED_OF_BOOK = BASE_URL
            + "excerpt/getPageOrderdOfBookWithComments";

    public static final String ADD_BOOK_TO_SHELVES = BASE_URL + "notebook/create";
    public static final String GET_FAVOURITE_BOOK_BY_USER = BASE_URL
            + "book/getFavoriteBookByUserId";
    /**
     * Resolves to the same string as GET_DIGEST_BOOK_BY_USERID further down, so either constant
     * reaches the same route.
     */
    public static final String GET_MY_BOOKSHELVES_OF_BOOKS = BASE_URL
            + "book/getExcerptedBookByUserId";

    public static final String GET_COLLECT_DIGEST_BY_USER_BOOK = BASE_URL
            + "excerpt/getUserFavoriteOfBook";
    public static final String GET_COLLECT_BOOKCOMMENT_BY_USER_BOOK = BASE_URL
            + "comment/getUserFavoriteOfBookCommentOfBook";

    public static final String SEND_BOOK_COMMENT = BASE_URL + "comment/createOn/book";
    /**
     * Holds the same address as COMMENT_ADD; the two are separate constants, so moving that route
     * means editing both.
     */
    public static final String ADD_COMMENT_FOR_BOOK = BASE_URL + "comment/add";
    public static final String DELETE_BOOK_TO_SHELVES = BASE_URL
            + "book/deleteMyExcerptedBook";

    public static final String GET_SELF_BOOK_COMMENT = BASE_URL
            + "comment/getMineOfBookWithSubComments";
    public static final String GET_PRAISE_BOOK_COMMENT = BASE_URL
            + "comment/getTopPlusOneOfBookWithSubComments";
    public static final String GET_RECENT_OF_BOOK_COMMENT = BASE_URL
            + "comment/getRecentOfBookWithSubComments";
    public static final String GET_USER_PUBLISHED_COMMENT = BASE_URL
            + "comment/getUserPublished";
    /**
     * Praise and collect routes come in create and cancel pairs that differ only in the createOn
     * or cancel segment, with the target type, comment or excerpt, as the last segment.
     */
    public static final String COMMENT_PRAISE = BASE_URL
            + "plusone/createOn/comment";
    public static final String COMMENT_CANCEL_PRAISE = BASE_URL
            + "plusone/cancel/comment";
    public static final String COMMENT_COLLECT = BASE_URL
            + "favorite/createOn/comment";
    public static final String COMMENT_CANCEL_COLLECT = BASE_URL
            + "favorite/cancel/comment";
    public static final String COMMENT_ADD = BASE_URL + "comment/add";

    public static final String COMMENT_GET_BY_BOOK = BASE_URL + "comment/getByBookId";
    public static final String COMMENT_GET_BY_USER = BASE_URL + "comment/getByUserId";
    public static final String COMMENT_GET_BY_USER_AND_BOOK = BASE_URL + "comment/getByUserIdAndBookId";

    public static final String SEND_DIGEST_COMMENT = BASE_URL
            + "comment/createOn/excerpt";

    public static final String DIGEST_PRAISE = BASE_URL
            + "plusone/createOn/excerpt";

    public static final String DIGEST_CANCEL_PRAISE = BASE_URL
            + "plusone/cancel/excerpt";
    public static final String DIGEST_COLLECT = BASE_URL + "favorite/createOn/excerpt";
    public static final String DIGEST_CANCEL_COLLECT = BASE_URL
            + "favorite/cancel/excerpt";

    /**
     * DIGEST_GET_BY_MENU and GET_DIGEST_BY_MENUID below hold identical addresses.
     */
    public static final String DIGEST_GET_BY_BOOK = BASE_URL + "excerpt/getByBookId";
    public static final String DIGEST_GET_BY_MENU = BASE_URL + "excerpt/getByMenuId";
    public static final String DIGEST_GET_BY_USER = BASE_URL + "excerpt/getByUserId";

    public static final String GET_PAGE_CHAPTER_BOOK = BASE_URL
            + "excerpt/getMenuOrderdOfBookWithComments";
    public static final String GET_BOOK_MENU = BASE_URL + "book/getMenu";

    public static final String GET_RECENT_DIGEST = BASE_URL + "bookstat/getRecentExcerpt";
    public static final String GET_TOP_DIGEST = BASE_URL + "bookstat/getTopExcerpt";
    public static final String GET_DIGEST_BY_MENUID = BASE_URL + "excerpt/getByMenuId";
    public static final String GET_MY_DIGEST_BY_MENUID = BASE_URL
            + "excerpt/getMyExcerptByMenuId";
    public static final String GET_DIGEST_BOOKS = BASE_URL + "notebook/getByUserId";
    public static final String CREATE_DIGEST = BASE_URL + "excerpt/create";
    public static final String ADD_DIGEST = BASE_URL + "excerpt/add";
    /**
     * Same address as REMOVE_DIGEST further down; both must change together.
     */
    public static final String DELETE_DIGEST = BASE_URL + "excerpt/delete";
    public static final String FAVOURDIGEST_DIGEST_GET_BY_BOOKID_AND_USERID = BASE_URL
            + "excerpt/getFavoriteExcerptByUserIdAndBookId";

    /**
     * These favourite routes sit under excerpt/, while DIGEST_COLLECT uses
     * favorite/createOn/excerpt, so they are distinct server routes.
     */
    public static final String FAVOURITE_DIGEST = BASE_URL + "excerpt/favorite";
    public static final String UNFAVOURITE_DIGEST = BASE_URL + "excerpt/deleteFavorite";

    public static final String ADD_MENU = BASE_URL + "book/addMenu";

    public static final String GET_MOST_PRISE_DIGEST = BASE_URL + "excerpt/getTopPlusOneOfBookWithComments";
    public static final String REMOVE_DIGEST = BASE_URL + "excerpt/delete";

    // 获取我的消息
    public static final String GET_MY_MESSAGE = BASE_URL + "message/getMyMessages";
    /**
     * The message routes share the message/ prefix and differ only in the last segment.
     */
    public static final String SET_MY_MESSAGE_HAS_READ = BASE_URL + "message/read";
    public static final String GET_MY_MESSAGE_COUNT = BASE_URL + "message/countNew";
    public static final String DELETE_MY_MESSAGE = BASE_URL + "message/delete";

    // 我的书摘页
    public static final String MY_DIGEST_GET_BY_BOOK = BASE_URL
            + "excerpt/getMyExcerptByExcerptedBookId";
    public static final String GET_PAGE_DIGEST_ME = BASE_URL
            + "excerpt/getMineOfBookWithComments";
    public static final String MODIFY_DIGEST = BASE_URL + "excerpt/edit";

    // 图文识别
    public static final String READ_TEXT_FROM_IMAGE = BASE_URL + "ocr/readTextFromImage";

    // 他人的书摘
    public static final String GET_USER_PUBLISHED_OF_BOOK = BASE_URL + "excerpt/getUserPublishedOfBookWithComments";

    //用户信息
    public static final String GET_USER_RECENT_DIGEST = BASE_URL + "recent/getUserPublishedExcerpt";
    public static final String GET_USER_RECENT_COMMENT = BASE_URL + "recent/getUserRecentComment";
    /**
     * These three read from bookstat/ and carry the My prefix, unlike the two recent/ routes that
     * precede them.
     */
    public static final String GET_MY_SHELF = BASE_URL + "bookstat/getMyRecentExcerpt";
    public static final String GET_MY_COMMENT = BASE_URL + "bookstat/getMyRecentComment";
    public static final String GET_MY_FAVORITE = BASE_URL + "bookstat/getMyRecentFavorite";

    public static final String GET_FAVOURITE_DIGEST_OF_BOOK_BY_USER = BASE_URL + "book/getFavoriteExcerptedBookByUserId";
    public static final String GET_DIGEST_BOOK_BY_USERID = BASE_URL + "book/getExcerptedBookByUserId";

    /**
     * Editing, deleting and replying to a comment each have their own route under comment/.
     */
    public static final String MODIFY_COMMENT = BASE_URL + "comment/edit";
    public static final String DELETE_COMMENT = BASE_URL + "comment/delete";
    public static final String REPLY_COMMENT = BASE_URL + "comment/reply";

    /**
     * Although it changes a user field, this path is a single camel-case segment, so it does not
     * follow the user/modify/ pattern used above.
     */
    public static final String USER_MODIFY_DESCRIPTION = BASE_URL + "user/modifyDescription";


    // 反馈
    public static final String FEEDBACK = BASE_URL + "feedback/add";

}
