/*
 * Reply to creating a notes export task, carrying a share URL.
 */
package me.syririx.response;

import me.syririx.response.base.BaseResp;

/**
 * 创建笔记导出任务Response
 */
public class ExportExportResp extends BaseResp {
    public String share_url;
}
