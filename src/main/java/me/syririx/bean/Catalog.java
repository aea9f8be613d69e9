package me.syririx.bean;

public class Catalog extends BaseBean {
    /**
     * This String id hides the long id inherited from BaseBean.
     */
    public String id;
    public String title;
}
