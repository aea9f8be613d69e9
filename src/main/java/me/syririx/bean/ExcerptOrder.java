/*
 * Excerpt entry that sorts newest first by created_at.
 */
package me.syririx.bean;

public class ExcerptOrder extends BaseBean implements Comparable<ExcerptOrder> {

    public String content;
    public String screenshot;
    public int type;
    public int display_order;
    public String menu_title;
    public int created_at;

    @Override
    public int compareTo(ExcerptOrder another) {
        // Descending order: with this at 100 and another at 200 the result is 1, so the later
        // entry sorts first.
        return another.created_at == this.created_at ? 0 : another.created_at > this.created_at ? 1 : -1;
    }
}
