/*
 * Book id and title pair on top of BaseBean's id.
 */
package me.syririx.bean;

import java.io.Serializable;

public class NoteBook extends BaseBean implements Serializable {

    public int book_id;
    public String title;

}
