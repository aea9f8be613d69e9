/*
 * Hosts the screen for choosing which notebook receives a digest. The AddDigestBean from the
 * intent is handed to a SelectMyDigestBookFragment, which fills the container. Two EventBus
 * actions, a bookshelf refresh and a notebook added from the add-digest flow, both make that
 * fragment reload.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.fragments.SelectMyDigestBookFragment;
import me.syririx.model.AddDigestBean;

public class SelectDigestBookActivity extends BaseActivity {
    @Bind(R.id.fragment_container)
    FrameLayout fragment_container;

    private SelectMyDigestBookFragment selectMyDigestBookFragment;
    private AddDigestBean mAddDigestBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_select_digest_book;
        super.onCreate(savedInstanceState);
        parseArguments();
        initUI();
    }

    /**
     * Stores the bean under the key that parseArguments reads back.
     */
    public static void initArguments(Intent intent, AddDigestBean adddigestBean) {
        intent.putExtra("me.syririx.argument.adddigest", adddigestBean);
    }

    private void parseArguments() {
        mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");
    }

    private void initUI() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The fragment is created once with the parsed bean, and onEventMainThread later refreshes
        // that same instance; replace swaps out any fragment already in the container.
        selectMyDigestBookFragment = SelectMyDigestBookFragment.create(mAddDigestBean);
        transaction.replace(R.id.fragment_container, selectMyDigestBookFragment);

        transaction.commit();
    }

    @Override
    public void onEventMainThread(Intent event) {
        // Both actions lead to the same refresh, and any other action is ignored.
        if ("me.syririx.action_bookshelves_refresh".equals(event.getAction())) {
            selectMyDigestBookFragment.refresh();
        }
        if ("me.syririx.addnotebookfromadddigest".equals(event.getAction())) {
            selectMyDigestBookFragment.refresh();
        }
    }
}
