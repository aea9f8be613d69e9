/*
 * Shows a reading summary card whose content depends on the login flag read from UserPrefs through
 * Treasure. After bindViews attaches the four views, render picks one of two layouts. Logged in,
 * it shows the current book and two counts. Logged out, it shows a login button that posts a
 * goto-login ActionEvent on the default EventBus for a subscriber to handle.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.model.RecordCount;

import org.greenrobot.eventbus.EventBus;

public class RecordCountViewController extends BaseViewController<RecordCount> {

    @BindView(R.id.tv_count)
    TextView mCountTv;
    @BindView(R.id.tv_now_reading)
    TextView mReadingNowTv;
    @BindView(R.id.ll_login_show)
    LinearLayout mLoginShowLayout;
    @BindView(R.id.ll_unlogin_show)
    LinearLayout mUnLoginShowLayout;

    public RecordCountViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void render(RecordCount data) {
        // Login state is read again on every render, so a card rendered before login keeps the
        // logged-out layout until render runs again.
        if (Treasure.get(App.getInstance(), UserPrefs.class).isLogin()) {
            mLoginShowLayout.setVisibility(View.VISIBLE);
            mUnLoginShowLayout.setVisibility(View.GONE);
            Book book = data.book;
            // A null book and a book with an empty title both fall back to the no-reading-book
            // text.
            if (book != null && !TextUtils.isEmpty(book.title)) {
                mReadingNowTv.setText(String.format(App.getInstance().getString(R.string.count_reading_now), book.title));
            } else {
                mReadingNowTv.setText(R.string.no_have_reading_book);
            }
            // The count_reading string needs two format slots, filled in order with countReading
            // and then countExcerpt.
            mCountTv.setText(String.format(App.getInstance().getString(R.string.count_reading), data.countReading,
                    data.countExcerpt));
        } else {
            mLoginShowLayout.setVisibility(View.GONE);
            mUnLoginShowLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        EventBus.getDefault().post(new ActionEvent("action_goto_login"));
    }
}
