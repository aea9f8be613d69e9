package me.syririx.response;

import java.io.Serializable;
import java.util.List;

import me.syririx.bean.TaBook;
import me.syririx.response.base.BaseResp;

/**
 * TA的书列表Response
 */
public class TaBookListResp extends BaseResp<List<TaBook>> implements Serializable {
}
