/*
 * String constants naming actions. Each value is action_ followed by the constant's name in lower
 * case, so every value is distinct and can be derived from the name, e.g. GOTO_LOGIN holds
 * action_goto_login. The values are plain strings, so a sender and a receiver match only when they
 * compare the same text. ActionEvent holds such a string as its action.
 */
package me.syririx.component.event;

public class ActionNames {
    /**
     * 被迫去登录
     */
    public static final String GOTO_LOGIN = "action_goto_login";
    /**
     * 登录成功后回来
     */
    public static final String LOGIN_SUCCESSFUL = "action_login_successful";

    /**
     * 摘录发表完成
     */
    public static final String EXCERPT_PUBLISH_COMPLETE = "action_excerpt_publish_complete";

    /**
     * 选择正在读的书籍
     */
    public static final String CHOOSE_READINGNOW_BOOK = "action_choose_readingnow_book";

    /**
     * 修改用户昵称
     */
    public static final String UPDATE_USERNAME = "action_update_username";

    /**
     * 修改用户头像
     */
    public static final String UPDATE_AVATAR = "action_update_avatar";

    /**
     * Keep the value in step with the name: changing the text breaks any code still comparing
     * against the old literal.
     */
    public static final String RESULT_SCAN_ISBN = "action_result_scan_isbn";

    public static final String CLICK_OPEN_CAMERA = "action_click_open_camera";
    /**
     * 创建了一条书评
     */
    public static final String CREATED_BOOK_COMMENT = "action_created_book_comment";
    /**
     * 修改了一条书评
     */
    public static final String EDITED_BOOK_COMMENT = "action_edited_book_comment";
    /**
     * 删除了一条书评
     */
    public static final String DELETE_BOOK_COMMENT = "action_delete_book_comment";

    /**
     * 创建摘录后回调
     */
    public static final String CREATED_EXCERPT = "action_created_excerpt";
    /**
     * 编辑摘录后回调
     */
    public static final String EDITED_EXCERPT = "action_edited_excerpt";
    /**
     * 跳转到相机页进行摘录
     */
    public static final String START_CAMERA_CREATE_EXCERPT = "action_start_camera_create_excerpt";

    /**
     * 书页跳转到相机页进行摘录
     */
    public static final String SHELF_START_CAMERA_CREATE_EXCERPT = "action_shelf_start_camera_create_excerpt";
    /**
     *通知刷新消息数
     */
    public static final String REFRESH_UNREAD_MSG_NUM="action_refresh_unread_msg_num";
    /**
     * 刷新摘录更新
     */
    public static final String UPDATE_EXCERPT="action_update_excerpt";

    public static final String DELETE_EXCERPT="action_delete_excerpt";
    /**
     * 删除了所有正在读的书籍
     */
    public static final String DELETE_ALL_READING_NOW_BOOK = "action_delete_all_reading_now_book";
    /**
     * 删除了一本正在读的书籍
     */
    public static final String DELETE_READING_NOW_BOOK = "action_delete_reading_now_book";

    /**
     * 关注用户
     */
    public static final String UPDATE_SUBSCRIBE_STATUS="action_update_subscribe_status";
    /**
     * 通知某条摘录点赞数量变化
     */
    public static final String UPDATE_PRAISE=  "action_update_praise";
    /**
     * 通知某条摘录评论数量变化
     */
    public static final String UPDATE_COMMENT_NUM= "action_update_comment_num";
    /**
     * 通知某条摘录收藏数量变化
     */
    public static final String UPDATE_COLLECT=  "action_update_collect";
    /**
     * 刷新在等待队列中的界面
     */
    public static final String REFRESH_STATE_QUEUE = "action_refresh_state_queue";
    /**
     * 刷新想读、在读、读过书目列表
     */
    public static final String REFRESH_BOOK_STATE_LIST = "action_refresh_book_state_list";

}
