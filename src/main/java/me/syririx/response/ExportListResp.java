package me.syririx.response;

import java.util.List;

import me.syririx.bean.ExportLog;
import me.syririx.response.base.BaseResp;

/**
 * 导出笔记列表Response
 */
public class ExportListResp extends BaseResp<List<ExportLog>> {
}
