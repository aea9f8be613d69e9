package me.syririx.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import me.syririx.model.Digest;

/**
 * The digests filed under one catalog entry (menuId) of a book, page by page: the text and,
 * below it, the note or the name of who took it. userId, when set, keeps the list to that
 * user's digests; fromWhere is passed on as the caller gave it (25 lists the whole book, with no
 * catalog entry).
 */
public class DigestFragment extends DigestListFragment {

    private long menuId;
    private String menuTitle;
    private long userId;
    private int fromWhere;
    private long bookId;

    public static DigestFragment newInstance(long menuId, String menuTitle, long userId, int fromWhere, long bookId) {
        DigestFragment fragment = new DigestFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.menuid", menuId);
        args.putString("me.syririx.argument.menutitle", menuTitle);
        args.putLong("me.syririx.argument.userid", userId);
        args.putInt("me.syririx.argument.fromwhere", fromWhere);
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuId = args.getLong("me.syririx.argument.menuid");
            menuTitle = args.getString("me.syririx.argument.menutitle");
            userId = args.getLong("me.syririx.argument.userid");
            fromWhere = args.getInt("me.syririx.argument.fromwhere");
            bookId = args.getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    protected String url() {
        return "http://api.test.example/excerpt/getByMenuId";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        if (menuId != 0) {
            params.put("menuId", menuId);
        }
        params.put("bookId", bookId);
        if (userId != 0) {
            params.put("userId", userId);
        }
        params.put("fromWhere", fromWhere);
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

    public String getMenuTitle() {
        return menuTitle;
    }
}
