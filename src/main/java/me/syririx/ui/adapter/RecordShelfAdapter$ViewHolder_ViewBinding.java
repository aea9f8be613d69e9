/*
 * Wires a RecordShelfAdapter.ViewHolder to the views of its item layout. The constructor fills the
 * holder's three view fields from the source view and gives the two clickable views listeners that
 * call onClickDel and onClickAddExcerpt. unbind undoes all of it. The binding keeps its own
 * references to the two clickable views, so unbind can still detach their listeners after it has
 * nulled the holder's fields. unbind can succeed only once per binding.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class RecordShelfAdapter$ViewHolder_ViewBinding<T extends RecordShelfAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View delView;

    private View addExcerptView;

    @UiThread
    public RecordShelfAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mBookIv = Utils.b(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
        View view;
        view = Utils.a(source, R.id.iv_del, "field 'mDelIv' and method 'onClickDel'");
        target.mDelIv = Utils.c(view, R.id.iv_del, "field 'mDelIv'", ImageView.class);
        // Kept so unbind can remove this listener even after it has set the holder's mDelIv to
        // null.
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.onClickDel();
            }
        });
        view = Utils.a(source, R.id.ll_add_excerpt, "field 'mAddExcerptLl' and method 'onClickAddExcerpt'");
        target.mAddExcerptLl = Utils.c(view, R.id.ll_add_excerpt, "field 'mAddExcerptLl'", LinearLayout.class);
        addExcerptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.onClickAddExcerpt();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared only on the last line below, so a second unbind finds it null and
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBookIv = null;
        target.mDelIv = null;
        target.mAddExcerptLl = null;

        // The anonymous listeners refer to the final target, so detaching them releases their hold
        // on the holder.
        delView.setOnClickListener(null);
        delView = null;
        addExcerptView.setOnClickListener(null);
        addExcerptView = null;

        this.target = null;
    }
}
