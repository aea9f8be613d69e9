/*
 * A Book extended with one excerpt's text, type, screenshot and writing time.
 */
package me.syririx.model;

public class TaBook extends Book {
    public long created_at;//写摘录时间

    public String content;//摘录内容
    public int type;
    public String screenshot;//摘录截图
}
