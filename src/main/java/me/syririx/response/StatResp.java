/*
 * Reply whose payload is a nested Stat holding the local search count for cloud search.
 */
package me.syririx.response;

import java.io.Serializable;

import me.syririx.response.base.BaseResp;

/**
 * 云搜本地搜索次数Response
 */
public class StatResp extends BaseResp<StatResp.Stat> {
    public static class Stat implements Serializable{
        public int local_search;
    }
}
