package me.syririx.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.syririx.event.EventObject;
import me.syririx.model.Digest;

/**
 * The signed-in user's own digests of one book, on the book's page when it is opened from the
 * user's shelf (AboutBookActivity with fromWhere 23). excerptedBookId is the id of the book in
 * the user's excerpt catalog, bookId the book's own id; both go to the server. A tap on a digest
 * posts the write-note event ("me.syririx.action_write_note") for the screen's note window.
 */
public class MyAboutBookMarkFragment extends DigestListFragment {

    private long excerptedBookId;
    private long bookId;

    public static MyAboutBookMarkFragment newInstance(long excerptedBookId, long bookId) {
        MyAboutBookMarkFragment fragment = new MyAboutBookMarkFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.excerptbookid", excerptedBookId);
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            excerptedBookId = getArguments().getLong("me.syririx.argument.excerptbookid");
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    protected String url() {
        return "http://api.test.example/excerpt/getByUserIdAndBookId";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("excerptedBookId", excerptedBookId);
        params.put("bookId", bookId);
    }

    @Override
    protected CharSequence secondLine(Digest item) {
        return TextUtils.isEmpty(item.note) ? item.page_str : item.note;
    }

    @Override
    protected void onItemClick(View view, Digest item) {
        EventObject eventObject = new EventObject();
        eventObject.setEventAction("me.syririx.action_write_note");
        eventObject.setDigest(item);
        EventBus.getDefault().post(eventObject);
    }
}
