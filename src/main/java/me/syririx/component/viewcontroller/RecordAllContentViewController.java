/*
 * Shows an entry row whose empty message and more-row action depend on the login state, which is
 * read from UserPrefs through Treasure. render ignores its argument and shows the empty text only
 * when the user is logged out. showEmpty and hideEmpty let callers set that text directly
 * afterwards.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.ui.activity.AllMineContentActivity;

import org.greenrobot.eventbus.EventBus;

public class RecordAllContentViewController extends BaseViewController<String> {
    @BindView(R.id.tv_empty)
    TextView mEmptyTv;

    public RecordAllContentViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View containerView) {
        ButterKnife.bind(this, containerView);
    }

    @Override public void render(String x) {
        mEmptyTv.setVisibility(Treasure.get(App.getInstance(),UserPrefs.class).isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override public void recycle() {
    }

    @OnClick(R.id.ll_more)
    void onClickMore() {
        // Login is read again on each tap, so it reflects changes made since the last render. When
        // the user is logged out, an ActionEvent carrying "action_goto_login" is posted on the
        // default EventBus for a subscriber to handle.
        if (Treasure.get(App.getInstance(),UserPrefs.class).isLogin()) {
            AllMineContentActivity.start(getContext());
        } else {
            EventBus.getDefault().post(new ActionEvent("action_goto_login"));
        }
    }

    public void showEmpty() {
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        mEmptyTv.setVisibility(View.GONE);
    }
}
