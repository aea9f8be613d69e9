/*
 * Collects the data needed to save one excerpt. It is Serializable, and clearToContinueAddDigest
 * empties the per-excerpt fields so the next excerpt starts from the same book.
 */
package me.syririx.model;

import java.io.Serializable;

/**
 * 用于保存一条摘录时所需要的一些数据
 */
public class AddDigestBean implements Serializable {

    public long bookId;//书籍的ID
    public long menuId;//章节的ID
    public String content;//摘录内容
    public String screenShot;//摘录配图
    public String pageNumber;//摘录时的页码
    public String chapterName;//摘录时的章节目录
    public String note;//摘录时添加的摘录笔记
    public String publishState;//发布状态
    public String chapterBookId;//摘录时所在的层级目录的id
    public String excerptedBookTitle;// 设置摘录时所在书籍的标题，用于在TextView上展示
    public long excerptedBookId;// 摘录时所在书籍的bookId
    public int type;//摘录的类型
    public boolean isAppendMode;
    public String mAppendExcerpt;

    /**
     * 清除需要移动的属性，执行该方法，不清除摘录的书籍信息
     */
    public void clearToContinueAddDigest() {
        // Only these six fields are reset; bookId, menuId, chapterName, the excerpted book's title
        // and id, type and both append fields keep their values.
        note = null;
        screenShot = null;
        pageNumber = null;
        content = null;
        publishState = null;
        chapterBookId = null;
    }

}
