/*
 * Book id and title pair on top of BaseBean's id.
 */
package me.syririx.bean;

public class ExcerptBook extends BaseBean {

    public int book_id;
    public String title;
}
