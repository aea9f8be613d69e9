/*
 * Bean holding an avatar string on top of BaseBean's id.
 */
package me.syririx.bean;

public class Avatar extends BaseBean {

    public String avatar;
}
