/*
 * Holds no data: render ignores its string, and the only behaviour is that a tap on the more row
 * opens the excerpt list screen through the click binding set up in bindViews.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.ui.activity.FineExcerptListActivity;

public class FineExcerptViewController extends BaseViewController<String> {
    public FineExcerptViewController(Context context) {
        super(context);
    }

    @Override public void bindViews(View containerView) {
        ButterKnife.bind(this,containerView);
    }

    @Override public void render(String data) {
    }

    @Override public void recycle() {
    }

    @OnClick(R.id.ll_more)
    void onClickMore() {
        FineExcerptListActivity.start(getContext());
    }
}
