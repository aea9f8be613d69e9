/*
 * Shows one selectable book cover in a list, with a check overlay on the chosen item. bind records
 * the Book and its position. A tap on the row root hands both to the ItemClickListener, if one was
 * given. The caller keeps the selection state and passes it back in through the chosen argument of
 * bind.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.implement.ItemClickListener;
import me.syririx.model.Book;

/**
 * 可选中的书封面条目
 */
public class SingleChooseViewHolder extends BaseViewHolder {

    private Context mContext;
    private ItemClickListener mListener;
    private int mPosition;
    private Book mBook;
    @Bind(R.id.item_content)
    ImageView itemContent;
    @Bind(R.id.item_check)
    RelativeLayout itemCheck;
    @Bind(R.id.item_root)
    RelativeLayout itemRoot;

    public SingleChooseViewHolder(View itemView, Object tag, ItemClickListener mListener) {
        super(itemView, tag);
        this.mContext = itemView.getContext();
        this.mListener = mListener;
        ButterKnife.bind(this, itemView);
        addOnClickListener(itemRoot);
    }

    /**
     * There is no null check here, so book must not be null. The overlay is set on every call, so
     * a recycled row never keeps a stale check.
     */
    public void bind(Book book, boolean chosen, int pos) {
        this.mPosition = pos;
        this.mBook = book;

        itemCheck.setVisibility(chosen ? View.VISIBLE : View.GONE);

        // Glide shows the loading drawable while loading and on failure. An empty URL sets that
        // drawable directly.
        if (!TextUtils.isEmpty(book.image)) {
            Glide.with(mContext).load(book.image)
                    .placeholder(R.drawable.ic_book_loading)
                    .error(R.drawable.ic_book_loading)
                    .into(itemContent);
        } else {
            itemContent.setImageResource(R.drawable.ic_book_loading);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_root:
                // With a null listener, the tap does nothing beyond the base handling. Before any
                // bind, the listener receives a null book and position 0.
                if (mListener != null) {
                    mListener.onItemClick(v, mBook, mPosition);
                }
                break;
        }
    }
}
