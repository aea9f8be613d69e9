/*
 * Shared compile-time constants: flag and state values, share-platform names, app ids and keys
 * read by App's share, upgrade and push setup, image URL suffixes, sort keys, a page size,
 * argument keys and storage path parts. Being static final primitives and Strings, they are
 * inlined into callers when compiled, so a change needs dependent code rebuilt.
 */
package me.syririx.common;

/**
 * @describe 应用常量类
 */

public class AppConstants {

    /**
     * 0：FLAG_ZERO
     * 1：FLAG_ONE
     * 2：FLAG_TWO
     */
    public static final int FLAG_ZERO = 0;
    /**
     * FLAG_, STATE_, MODE_ and KIND_ values overlap (0, 1, 2), so the compiler cannot tell one
     * group from another; callers must pass the matching group.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    /**
     * 3：COUNT_THREE
     */
    public static final int COUNT_THREE = 3;

    /* 状态量*/
    /**
     * 0:STATE_ZERO
     * 1:STATE_ONE
     * 2:STATE_TWO
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;


    /**
     * String versions of the same digits; compare them with equals, since "1" is never equal to
     * the int 1.
     */
    public static final String STATUS_ZERO = "0";
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";

    public static final String LEVEL_ONE = "1";
    public static final String LEVEL_TWO = "2";

    /**
     * network
     */
    public static final int TIMEOUT_SECONDS_60 = 60;

    /**
     * 平台
     */
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIBO = "weibo";

    /**
     * App Key
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    public static final String WEIBO_REDIRECT_URL = "http://sns.whalecloud.com";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";


    /*图片处理后缀*/
    public static final String IMAGE_SLIM_SUFFIX = "?imageslim";
    /**
     * Every suffix begins with "?", so it can only be appended to a URL that has no query string
     * yet.
     */
    public static final String IMAGE_SUFFIX_100 = "?imageView2/2/w/100/q/85/webp";
    public static final String IMAGE_SUFFIX_130 = "?imageView2/2/w/130/q/85/webp";
    public static final String IMAGE_SUFFIX_200 = "?imageView2/2/w/200/q/85/webp";
    public static final String IMAGE_SUFFIX_480 = "?imageView2/2/w/480/q/85/webp";
    public static final String IMAGE_SUFFIX_SQUARE_80 = "?imageView2/5/w/80/h/80";

    /* 排序 */
    /**
     * 降序、正序、手动排序
     */
    public static final String SORT_DESC = "desc";
    public static final String SORT_ASC = "asc";
    public static final String SORT_MANUAL = "manual";

    public static final String SOURCE_LOCAL = "local";

    public static final String VISIBILITY_PUBLIC = "public";

    public static final String SCOPE_OVERALL = "overall";

    public static final int PAGE_SIZE = 15;

    /**
     * These paths begin with "/" so they can be appended to a base directory. IMAGE_DIR,
     * COMPRESS_DIR and ROOT_DIR end with "/" as well. For example, COMPRESS_DIR + COMPRESS_PREFIX
     * + "a" + JPG_SUFFIX gives "/syririx/images/compress/compress_a.jpg".
     */
    public static final String BOOK_DIR = "/roobook";

    // ARG KEY
    public static final String ARG_BOOK_ID = "arg.bookid";
    public static final String ARG_USER_ID = "arg.userid";
    public static final String ARG_DATA = "arg.data";
    public static final String ARG_TITLE = "arg.title";
    public static final String ARG_BOOK_TITLE = "arg.booktitle";
    public static final String ARG_BOOL = "arg.bol";
    public static final String ARG_STATUS = "arg.status";
    public static final String ARG_TYPE = "arg.type";
    public static final String ARG_ORIGIN = "arg.origin";
    public static final String ARG_NUM = "arg.num";
    public static final String ARG_MODEL = "arg.model";
    public static final String ARG_URL = "arg.url";
    public static final String ARG_STRING = "arg.string";
    public static final String ARG_NIUBI_ID = "arg.niubiid";

    public static final String ACTION_SAVE = "save";

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;

    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;

    /**
     * The directories nest: COMPRESS_DIR is IMAGE_DIR plus "compress/", and IMAGE_DIR is ROOT_DIR
     * plus "images/"; changing one without the others breaks that nesting.
     */
    public static final String IMAGE_DIR = "/syririx/images/";

    public static final String COMPRESS_DIR = "/syririx/images/compress/";

    public static final String ROOT_DIR = "/syririx/";

    public static final String COMPRESS_PREFIX = "compress_";

    public static final String JPG_SUFFIX = ".jpg";

}
