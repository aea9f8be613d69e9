/*
 * Connects BookInfoViewController to its inflated layout. The constructor looks up seven required
 * views by id and stores them in the controller's package-private fields. It also attaches
 * debounced click listeners to five rows, each calling one handler method on the controller. The
 * clickable views are kept in fields so that unbind can detach their listeners. unbind then clears
 * both the controller's fields and its own.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.expandabletextview.TextViewExpandableAnimation;

public class BookInfoViewController_ViewBinding<T extends BookInfoViewController> implements Unbinder {
    /**
     * Null once unbind has run; a second unbind sees null and throws.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listener from this row; the four fields below serve
     * the same purpose.
     */
    private View bookStateView;

    private View catalogView;

    private View copyrightView;

    private View buyView;

    private View tagView;

    @UiThread
    public BookInfoViewController_ViewBinding(final T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view
        // has another type. The string names the field in that error message.
        target.mExpandTv = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mExpandTv'", TextViewExpandableAnimation.class);
        target.mIntroduceEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_introduce_empty, "field 'mIntroduceEmptyTv'", TextView.class);
        target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
        target.mBookArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_book_arrow, "field 'mBookArrowIv'", ImageView.class);
        target.mBookStateIv = Utils.findRequiredViewAsType(source, R.id.iv_book_state, "field 'mBookStateIv'", ImageView.class);
        target.mBookStateTv = Utils.findRequiredViewAsType(source, R.id.tv_book_state, "field 'mBookStateTv'", TextView.class);
        View view;
        // ll_book_state is looked up once and used twice: as the mBookStateLayout field and as the
        // row that triggers clickBookState.
        view = Utils.findRequiredView(source, R.id.ll_book_state, "field 'mBookStateLayout' and method 'clickBookState'");
        target.mBookStateLayout = Utils.castView(view, R.id.ll_book_state, "field 'mBookStateLayout'", LinearLayout.class);
        bookStateView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so one
        // fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBookState();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_catalog, "method 'showDlgCatalog'");
        catalogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDlgCatalog();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_copyright, "method 'showDlgCopyRight'");
        copyrightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDlgCopyRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_buy, "method 'buy'");
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.buy();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tag, "method 'showDlgTag'");
        tagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDlgTag();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mExpandTv = null;
        target.mIntroduceEmptyTv = null;
        target.mBookIv = null;
        target.mBookArrowIv = null;
        target.mBookStateIv = null;
        target.mBookStateTv = null;
        target.mBookStateLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the controller.
        bookStateView.setOnClickListener(null);
        bookStateView = null;
        catalogView.setOnClickListener(null);
        catalogView = null;
        copyrightView.setOnClickListener(null);
        copyrightView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        tagView.setOnClickListener(null);
        tagView = null;

        this.target = null;
    }
}
