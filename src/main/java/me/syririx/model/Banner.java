package me.syririx.model;

import java.util.List;

/**
 * Banner item. like and is_like are ints, and comment_list stays null unless it is filled in.
 */
public class Banner extends BaseModel {
    public String img_url;//图片地址
    public String type;//类型
    public String url;//链接地址
    public String content;//文字内容
    public String title;//标题
    public String description;//简介
    public String title_share;//分享页面标题
    public String description_share;//分享页面描述
    public String publish_at;
    public int like;//点赞数
    public int is_like;//当前登录用户是否点过赞
    public List<Comment> comment_list;//评论列表
}
