package me.syririx.model;

/**
 * num is an int count and success is a per-item boolean.
 */
public class IntegralItem extends BaseModel {
    public String key;//积分渠道缩写
    public String title;//内容说明
    public int num;//数量
    public boolean success;//是否成功
}
