/*
 * Binds ShareActivity's seven view fields by resource id and nulls them on unbind: the root
 * layout, the five share buttons and the close icon. Each lookup uses findRequiredView, so a
 * layout missing any of these ids fails at bind time with the quoted field name in the error.
 * castView converts each view to the field's declared type. Unlike the settings binder, this one
 * has no parent binder to call, because ShareActivity extends Activity directly.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import me.syririx.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.root, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.btn_qq, "field 'shareQQ'");
    target.shareQQ = finder.castView(view, R.id.btn_qq, "field 'shareQQ'");
    view = finder.findRequiredView(source, R.id.btn_weixin_circle, "field 'shareTimeline'");
    target.shareTimeline = finder.castView(view, R.id.btn_weixin_circle, "field 'shareTimeline'");
    view = finder.findRequiredView(source, R.id.btn_weixin, "field 'shareWeixin'");
    target.shareWeixin = finder.castView(view, R.id.btn_weixin, "field 'shareWeixin'");
    view = finder.findRequiredView(source, R.id.btn_weibo, "field 'shareWeibo'");
    target.shareWeibo = finder.castView(view, R.id.btn_weibo, "field 'shareWeibo'");
    view = finder.findRequiredView(source, R.id.btn_qzone, "field 'shareQzone'");
    target.shareQzone = finder.castView(view, R.id.btn_qzone, "field 'shareQzone'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.iv_close, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    // Releases every reference set in bind. The activity must not touch these fields afterwards.
    target.mBackground = null;
    target.shareQQ = null;
    target.shareTimeline = null;
    target.shareWeixin = null;
    target.shareWeibo = null;
    target.shareQzone = null;
    target.cancel = null;
  }
}
