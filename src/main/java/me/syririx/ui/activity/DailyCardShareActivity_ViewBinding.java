/*
 * Binds DailyCardShareActivity to its views. The constructor finds the card's eight views, casts
 * each to its field's type and assigns it on the activity. It then connects the share and praise
 * containers to the activity's single onClick(View) through debouncing listeners. unbind clears
 * every field and listener it set.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.verticaltextview.TextViewVertical;

public class DailyCardShareActivity_ViewBinding<T extends DailyCardShareActivity> implements Unbinder {
  protected T target;

  private View viewShare;

  private View viewPraise;

  @UiThread
  public DailyCardShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or has another type, so the layout
    // must keep these ids and types, including the custom TextViewVertical.
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextViewVertical.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mDayTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    target.mDailyPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_daily_praise, "field 'mDailyPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContentFl'", FrameLayout.class);
    // Both click targets call the same onClick and pass the clicked view. The activity tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "method 'onClick'");
    viewPraise = view;
    // The debouncing listener keeps quick double taps on praise from both being handled at once,
    // so two like requests do not start together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBookNameTv = null;
    target.mTimeTv = null;
    target.mDayTv = null;
    target.mContentTv = null;
    target.mAuthorTv = null;
    target.mDailyPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mContentFl = null;

    // Listeners are removed from the saved containers before those references are dropped, so the
    // views no longer call into the activity.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPraise.setOnClickListener(null);
    viewPraise = null;
    this.target = null;
  }
}
