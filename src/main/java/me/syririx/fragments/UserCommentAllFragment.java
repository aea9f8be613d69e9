/*
 * Supplies the comment-specific pieces that the generic paged user list in UserAllListFragment
 * needs: the response class to parse, the endpoint, how to take the item array out of a response,
 * the empty-state text, and how to create and fill a row.
 */
package me.syririx.fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.syririx.R;
import me.syririx.holder.UserCommentViewHolder;
import me.syririx.model.Comment;
import me.syririx.model.CommentListResponse;

/** All of one user's book comments (comment/getByUserId, paged), under UserCommentActivity's header. */
public class UserCommentAllFragment
        extends UserAllListFragment<CommentListResponse, Comment, UserCommentViewHolder> {

    public static UserCommentAllFragment newInstance(long userId) {
        return withUserId(new UserCommentAllFragment(), userId);
    }

    @Override
    protected Class<CommentListResponse> responseType() {
        return CommentListResponse.class;
    }

    @Override
    protected String url() {
        return "http://api.test.example/comment/getByUserId";
    }

    @Override
    protected Comment[] items(CommentListResponse response) {
        // The array is returned as is, so a response without data yields null.
        return response.data;
    }

    @Override
    protected int emptyText() {
        return R.string.old_w3_no_comment;
    }

    @Override
    protected UserCommentViewHolder createHolder(ViewGroup parent) {
        // attachToRoot is false so the list itself attaches the row when it is shown, and null is
        // passed as the holder's relative object.
        return new UserCommentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_comment, parent, false), null);
    }

    @Override
    protected void bind(UserCommentViewHolder holder, Comment item) {
        holder.bind(item);
    }
}
