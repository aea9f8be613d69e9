/*
 * Recommendations grouped under a day string; each ListsEntity repeats Recommend's fields and adds
 * its own day plus an int id, since it does not extend BaseBean.
 */
package me.syririx.bean;

import java.util.List;

public class RecommendItem extends BaseBean {

    public String day;
    public List<ListsEntity> lists;

    public static class ListsEntity {

        public UserInfoEntity user_info;
        public int type;
        public String item;
        public int book_id;
        public int menu_id;
        public String content;
        public String screenshot;
        public String note;
        public String book_name;
        public String day;

        public int id;

    }
}
