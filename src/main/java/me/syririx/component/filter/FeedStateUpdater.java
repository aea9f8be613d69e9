/*
 * Applies a follow, comment-count or like change to model objects already held in feed lists. Each
 * method changes matching items in place and returns whether any item was changed; an empty id or
 * an empty list returns false and touches nothing. Follow updates change every item of the given
 * user, while count and like updates stop at the first item with the id. The SubscribeModel
 * variants also require item_type "excerpt" or "comment", so an excerpt and a comment sharing an
 * id are kept apart.
 */
package me.syririx.component.filter;

import android.text.TextUtils;

import java.util.List;

import me.syririx.model.BookComment;
import me.syririx.model.Excerpt;
import me.syririx.model.SubscribeModel;
import me.syririx.model.UserInfo;
import me.syririx.util.ListUtils;

public class FeedStateUpdater {

    /**
     * Sets follow_status on every non-null user whose user_id matches, since one user may appear
     * several times; returns true if at least one matched.
     */
    public static boolean setUserFollowStatus(String userId, int status, List<UserInfo> list) {
        boolean changed = false;
        if ((!TextUtils.isEmpty(userId)) && (!ListUtils.isListEmpty(list))) {
            changed = false;
            for (UserInfo u : list) {
                if ((u != null) && (userId.equals(u.user_id))) {
                    u.follow_status = status;
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Matches on each excerpt's nested user_info and writes the status to both the excerpt and
     * that user, keeping the two copies in step; null excerpts and excerpts without user_info are
     * skipped.
     */
    public static boolean setExcerptUserFollowStatus(String userId, int status, List<Excerpt> list) {
        boolean changed = false;
        if ((!TextUtils.isEmpty(userId)) && (!ListUtils.isListEmpty(list))) {

            changed = false;
            for (Excerpt excerpt : list) {
                UserInfo u = (excerpt != null) ? excerpt.user_info : null;
                if ((u != null) && (userId.equals(u.user_id))) {
                    excerpt.follow_status = status;
                    u.follow_status = status;
                    changed = true;
                }
            }

        }
        return changed;
    }

    /**
     * Only the first excerpt with the id gets the new count, even if the list holds more than one.
     */
    public static boolean setExcerptCommentNum(String excerptId, int commentNum, List<Excerpt> list) {
        if (TextUtils.isEmpty(excerptId)) {
            return false;
        }
        if (!ListUtils.isListEmpty(list)) {
            for (Excerpt excerpt : list) {
                if ((excerpt != null) && (excerptId.equals(excerpt.id))) {
                    excerpt.comment_num = commentNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An item counts only when its item_type is "excerpt", so a comment with the same id in a
     * mixed subscribe list is left alone.
     */
    public static boolean setSubscribeExcerptCommentNum(String excerptId, int commentNum, List<SubscribeModel> list) {
        if (TextUtils.isEmpty(excerptId)) {
            return false;
        }
        if (!ListUtils.isListEmpty(list)) {
            for (SubscribeModel model : list) {
                if ((model != null) && ("excerpt".equals(model.item_type)) &&
                        (excerptId.equals(model.id))) {
                    model.comment_num = commentNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-match rule as setExcerptCommentNum, applied to book comments.
     */
    public static boolean setBookCommentNum(String commentId, int commentNum, List<BookComment> list) {
        if (TextUtils.isEmpty(commentId)) {
            return false;
        }
        if (!ListUtils.isListEmpty(list)) {
            for (BookComment comment : list) {
                if ((comment != null) && (commentId.equals(comment.id))) {
                    comment.comment_num = commentNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counterpart of setSubscribeExcerptCommentNum for items whose item_type is "comment".
     */
    public static boolean setSubscribeCommentNum(String commentId, int commentNum, List<SubscribeModel> list) {
        if (TextUtils.isEmpty(commentId)) {
            return false;
        }
        if (!ListUtils.isListEmpty(list)) {
            for (SubscribeModel model : list) {
                if ((model != null) && ("comment".equals(model.item_type)) &&
                        (commentId.equals(model.id))) {
                    model.comment_num = commentNum;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The like flag is stored as 1 for true and 0 for false, and zanNum replaces the count rather
     * than being added to it; for example, isZan true with zanNum 5 leaves is_zan 1 and zan_num 5
     * on the first match.
     */
    public static boolean setExcerptZan(String excerptId, boolean isZan, int zanNum, List<Excerpt> list) {
        if ((TextUtils.isEmpty(excerptId)) || (ListUtils.isListEmpty(list))) {
            return false;
        }
        for (Excerpt excerpt : list) {
            if ((excerpt != null) && (excerptId.equals(excerpt.id))) {
                excerpt.is_zan = (isZan ? 1 : 0);
                excerpt.zan_num = zanNum;
                return true;
            }
        }

        return false;
    }

    /**
     * Same like update, limited to subscribe items of type "excerpt".
     */
    public static boolean setSubscribeExcerptZan(String excerptId, boolean isZan, int zanNum, List<SubscribeModel> list) {
        if ((TextUtils.isEmpty(excerptId)) || (ListUtils.isListEmpty(list))) {
            return false;
        }
        for (SubscribeModel model : list) {
            if ((model != null) && ("excerpt".equals(model.item_type)) && (excerptId.equals(model.id))) {
                model.is_zan = (isZan ? 1 : 0);
                model.zan_num = zanNum;
                return true;
            }
        }

        return false;
    }

    /**
     * Like update for the first book comment with the id.
     */
    public static boolean setBookCommentZan(String commentId, boolean isZan, int zanNum, List<BookComment> list) {
        if ((TextUtils.isEmpty(commentId)) || (ListUtils.isListEmpty(list))) {
            return false;
        }
        for (BookComment comment : list) {
            if ((comment != null) && (commentId.equals(comment.id))) {
                comment.is_zan = (isZan ? 1 : 0);
                comment.zan_num = zanNum;
                return true;
            }
        }

        return false;
    }

    /**
     * Like update limited to subscribe items of type "comment"; returns false when no such item
     * has the id.
     */
    public static boolean setSubscribeCommentZan(String commentId, boolean isZan, int zanNum, List<SubscribeModel> list) {
        if ((TextUtils.isEmpty(commentId)) || (ListUtils.isListEmpty(list))) {
            return false;
        }
        for (SubscribeModel model : list) {
            if ((model != null) && ("comment".equals(model.item_type)) && (commentId.equals(model.id))) {
                model.is_zan = (isZan ? 1 : 0);
                model.zan_num = zanNum;
                return true;
            }
        }

        return false;
    }
}
