package me.syririx.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import me.syririx.model.Digest;

/**
 * The digests that readers took from one book, on the book's page (AboutBookActivity), newest
 * first, page by page: the text and the note or the name of who took it.
 */
public class AboutBookMarkFragment extends DigestListFragment {

    private long bookId;

    public static AboutBookMarkFragment newInstance(long bookId) {
        AboutBookMarkFragment fragment = new AboutBookMarkFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    protected String url() {
        return "http://api.test.example/excerpt/getByBookId";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("bookId", bookId);
    }

    @Override
    protected CharSequence secondLine(Digest item) {
        if (!TextUtils.isEmpty(item.note)) {
            return item.note;
        }
        if (item.user_info != null && !TextUtils.isEmpty(item.user_info.nickname)) {
            return item.user_info.nickname;
        }
        return item.creator_name;
    }
}
