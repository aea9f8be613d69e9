/*
 * Serializable holder for one excerpt entry: target book, location, text, note and screenshot,
 * reusable across pages through clearToContinueAddDigest.
 */
package me.syririx.requestbean;

import java.io.Serializable;

public class AddDigestBean implements Serializable {

    /**
     * 表示书摘甲的参数
     */
    public long excerptedBookId;
    public String excerptedBookTitle;

    public long menuId;
    public String pageNumber;
    public String content;
    public String publishState;

    public String note;
    public String screenShot;
    /**
     * 表示摘自乙书的参数
     */
    public String chapterBookId;
    public String chapterName;

    public long bookId;// 表示摘自乙书的book_id


    /**
     * 用在'继续写下一页'时清空本次填写记录
     */
    public void clearToContinueAddDigest() {
        // Clears only per-page fields; excerptedBookId, excerptedBookTitle and bookId are kept, so
        // the next page stays tied to the same books.
        menuId = 0;
        pageNumber = null;
        content = null;
        publishState = null;
        note = null;
        screenShot = null;
        chapterBookId = null;
        chapterName = null;
    }

}
