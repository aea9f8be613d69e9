package me.syririx.bean;

public class Catalog implements java.io.Serializable { // not BaseBean: a second "id" is more than Gson can read
    /**
     * This String id hides the long id inherited from BaseBean.
     */
    public String id;
    public String title;
}
