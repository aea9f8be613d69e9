package me.syririx.model;

/**
 * All counters are ints and stay 0 when they are not set.
 */
public class UserExt extends BaseModel {
    public int user_id;//用户ID
    public int count_reading;//在读数
    public int count_excerpt;//写摘录数
    public int follow_num;//关注数
    public int fans_num;//粉丝数
    public int follow_status;//关注状态
    public int fav_num;//收藏数
}
