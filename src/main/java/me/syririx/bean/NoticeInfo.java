/*
 * Notice record like Notice but without msg, with a String updated_at, an avatar string and a
 * nested ContentInfoEntity.
 */
package me.syririx.bean;

public class NoticeInfo extends BaseBean {

    public String rid;
    public String item_type;
    public String item_id;
    public String f_user_id;
    public String f_name;
    public String content;
    public String status;
    public String user_id;
    public Object username;
    public String created_at;
    public String updated_at;
    public String avatar;
    public ContentInfoEntity content_info;

    /**
     * Nested details of the noticed content, all held as strings, including its own id.
     */
    public static class ContentInfoEntity {
        public String id;
        public String screenshot;
        public String scalar;
        public String title;
        public String content_info;
    }
}
