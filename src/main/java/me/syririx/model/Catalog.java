/*
 * A catalog entry: its title and the number of excerpts filed under it.
 */
package me.syririx.model;

public class Catalog extends BaseModel {
    public String title;//目录标题
    public int excerpt_total;//目录下的摘录数
}
