package me.syririx.response;

import java.util.List;

import me.syririx.bean.NoteBook;
import me.syririx.response.base.BaseResp;

/**
 * 读书笔记资源列表Response
 */
public class NoteBookListResp extends BaseResp<List<NoteBook>> {
}
