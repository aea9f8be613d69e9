/*
 * Carries a single int count, total_num, alongside the inherited id.
 */
package me.syririx.model;

/**
 * 未查看消息数
 */
public class NoticeNum extends BaseModel {
    public int total_num;//	信息总个数
}
