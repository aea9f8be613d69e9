/*
 * Working state of an excerpt being written or edited: book, text, image, page, note, style and
 * catalog, plus edit and append flags.
 */
package me.syririx.model;

public class DoExcerpt extends BaseModel {
    public Book book;
    public String image;
    public String content;
    public String page;
    public String note;
    public String style;
    public int type;
    public boolean isEditMode;
    public boolean isAppendMode;
    public String excerptId;
    public String localCropImagePath;
    public String publishState;// 发布状态

    public DoExcerpt() {
    }

    /**
     * Starts an excerpt for the given book and leaves every other field at its default.
     */
    public DoExcerpt(Book book) {
        this.book = book;
    }

    public Catalog catalog;
}
