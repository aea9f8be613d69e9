package me.syririx.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Excerpt data. created_at is a long, while updated_at is an int.
 */
public class Excerpt extends BaseModel {
    public UserInfo user_info;//用户信息
    public String content;//内容
    public String note;//笔记
    public int type;
    public String screenshot;//摘录展示图
    public int comment_num;//评论数
    public int zan_num;//点赞数
    public int fav_num;//收藏数
    /**
     * An int here, while UserInfo.user_id is a string.
     */
    public int user_id;//用户ID
    public String menu_id;//目录ID
    public String menu_title;//目录标题
    public String page_num;//页码
    public Book book_info;//图书信息
    public long created_at;//创建时间
    public int updated_at;//修改时间
    public String style;//摘录样式
    public int follow_status;//关注状态
    public List<Comment> comments;//评论列表
    public int is_fav;//是否收藏
    public int is_zan;//是否点赞
    public String comment;
    public String publish_state;//发布状态

    /**
     * A null or empty style falls back to "0", the same value as Template.WHITE.
     */
    public String getStyle() {
        return TextUtils.isEmpty(style)?"0":style;
    }

}
