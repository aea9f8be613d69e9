/*
 * Lists the signed-in user's digests under one catalog entry, leaving paging and rows to
 * DigestListFragment and RemoteListFragment. A long press hands the digest out on the EventBus for
 * editing. When an edit event comes back with the changed digest, the row with the same id is
 * swapped in place, so the list updates without a reload.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.syririx.event.EventObject;
import me.syririx.model.Digest;

/**
 * The signed-in user's own digests under one catalog entry (menuId), page by page. A long press
 * on a digest posts the edit event ("me.syririx.action_edit_my_digest") that MyDigestActivity
 * answers with its edit/delete window; an edited digest ("me.syririx.action_modify_my_digest")
 * replaces its row.
 */
public class MyDigestFragment extends DigestListFragment {

    private long menuId;
    private String menuTitle;

    public static MyDigestFragment newInstance(long menuId, String menuTitle) {
        MyDigestFragment fragment = new MyDigestFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.menuid", menuId);
        args.putString("me.syririx.argument.menutitle", menuTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuId = getArguments().getLong("me.syririx.argument.menuid");
            menuTitle = getArguments().getString("me.syririx.argument.menutitle");
        }
    }

    @Override
    protected String url() {
        return "http://api.test.example/excerpt/getMineByMenuId";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // Only menuId is sent; without arguments it is 0.
        params.put("menuId", menuId);
    }

    @Override
    protected CharSequence secondLine(Digest item) {
        // The note when there is one, otherwise the digest's page_str.
        return TextUtils.isEmpty(item.note) ? item.page_str : item.note;
    }

    @Override
    protected boolean onItemLongClick(View view, Digest item) {
        EventObject eventObject = new EventObject();
        eventObject.setEventAction("me.syririx.action_edit_my_digest");
        eventObject.setDigest(item);
        EventBus.getDefault().post(eventObject);
        // Returning true consumes the long press, so the row's tap handler does not also run.
        return true;
    }

    public void onEventMainThread(EventObject object) {
        // Events with other actions, and edit events without a digest, are ignored.
        if ("me.syririx.action_modify_my_digest".equals(object.getEventAction()) && object.getDigest() != null) {
            for (int i = 0; i < getItems().size(); i++) {
                // TextUtils.equals compares the ids without failing on null, and every row whose
                // id matches is replaced, not just the first.
                if (TextUtils.equals(getItems().get(i).id, object.getDigest().id)) {
                    getItems().set(i, object.getDigest());
                }
            }
            // Redraws the rows and the empty-text line whenever the action matches, even if no row
            // was replaced.
            notifyItemsChanged();
        }
    }

    public String getMenuTitle() {
        return menuTitle;
    }
}
