package me.syririx.util;

import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.model.Catalog;
import me.syririx.model.DoExcerpt;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;

public class ExcerptMapper {

    public static Excerpt toExcerpt(DoExcerpt sourceExcerpt) {
        Excerpt excerpt = new Excerpt();
        excerpt.id = sourceExcerpt.excerptId;
        // A null catalog leaves menu_title null and menu_id at Excerpt's default.
        excerpt.menu_title = sourceExcerpt.catalog == null ? null : sourceExcerpt.catalog.title;
        if (sourceExcerpt.catalog != null) {
            excerpt.menu_id = sourceExcerpt.catalog.id;
        }
        excerpt.type = sourceExcerpt.type;
        excerpt.screenshot = sourceExcerpt.image;
        excerpt.note = sourceExcerpt.note;
        excerpt.page_num = sourceExcerpt.page;
        excerpt.book_info = sourceExcerpt.book;
        excerpt.publish_state = sourceExcerpt.publishState;
        excerpt.style = sourceExcerpt.style;
        excerpt.content = sourceExcerpt.content;

        // user_info comes from UserPrefs, not from sourceExcerpt, so it reflects whichever account
        // is stored now. id and user_id both receive the same user id.
        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class);
        UserInfo userInfo = new UserInfo();
        userInfo.avatar = userPrefs.getAvatar();
        userInfo.username = userPrefs.getUserName();
        userInfo.id = userPrefs.getUserId();
        userInfo.user_id = userPrefs.getUserId();
        excerpt.user_info = userInfo;

        return excerpt;
    }

    public static DoExcerpt toDoExcerpt(Excerpt excerpt) {
        DoExcerpt doExcerpt = new DoExcerpt();
        // A Catalog is always created, even when the menu fields are unset. A round trip through
        // toExcerpt therefore turns a null catalog into an empty one.
        Catalog page = new Catalog();
        page.title = excerpt.menu_title;
        page.id = excerpt.menu_id;
        doExcerpt.catalog = page;
        doExcerpt.type = excerpt.type;
        doExcerpt.image = excerpt.screenshot;
        doExcerpt.note = excerpt.note;
        doExcerpt.page = excerpt.page_num;
        doExcerpt.book = excerpt.book_info;
        doExcerpt.publishState = excerpt.publish_state;
        doExcerpt.style = excerpt.style;
        doExcerpt.content = excerpt.content;
        doExcerpt.excerptId = excerpt.id;
        return doExcerpt;
    }
}
