/*
 * Lists every comment on one book through RemoteListFragment, which pages the requests and draws
 * each row. This class supplies only the path, the bookId parameter, how an answer becomes rows
 * and the two lines of text. The book id travels in the fragment arguments: newInstance writes it
 * and onCreate reads it back, so it outlives the fragment being recreated.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import me.syririx.model.Comment;
import me.syririx.model.CommentListResponse;

/**
 * Every comment on one book, page by page (comment/getByBookId, the path whose first three
 * comments AboutBookCommentFragment shows): the author's nickname above the text.
 */
public class BookCommentAllFragment extends RemoteListFragment<CommentListResponse, Comment> {

    private long bookId;

    public static BookCommentAllFragment newInstance(long bookId) {
        BookCommentAllFragment fragment = new BookCommentAllFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments bookId stays 0 and is still sent as the bookId parameter.
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    protected Class<CommentListResponse> responseType() {
        return CommentListResponse.class;
    }

    @Override
    protected String url() {
        return "http://api.test.bookapp.example/comment/getByBookId";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("bookId", bookId);
    }

    @Override
    protected Comment[] items(CommentListResponse response) {
        // A null data array counts as an empty page in the base class, which ends the paging.
        return response.data;
    }

    @Override
    protected CharSequence firstLine(Comment item) {
        // A comment with no user info or an empty nickname gets a blank first line rather than
        // null.
        return item.user_info == null || TextUtils.isEmpty(item.user_info.nickname)
                ? "" : item.user_info.nickname;
    }

    @Override
    protected CharSequence secondLine(Comment item) {
        return item.content;
    }
}
