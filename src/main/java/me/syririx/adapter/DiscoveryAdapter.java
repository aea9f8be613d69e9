/*
 * Shows Book rows with a cover, a title and a count line, and changes its behaviour by mFromWhere,
 * a Constants value given at construction. Binding picks between the excerpt count and the comment
 * count. A tap on the cover or the title plays a short shrink pulse, then opens a detail activity
 * chosen by mFromWhere. In the shelf, collect and my-comment lists, a long press opens a delete
 * dialog. That dialog posts a delete request and, on success, removes the Book from the list and
 * refreshes it. The caller's list is held directly, so append, remove, clear and successful
 * deletes all change it.
 */
package me.syririx.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.MyBookCollectDetailActivity;
import me.syririx.activities.MyBookShelfDetailActivity;
import me.syririx.activities.MyCommentDetailActivity;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;
import me.syririx.holder.BaseViewHolder;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, and every position the adapter reports indexes
     * into it.
     */
    private List<Book> mDataList;
    private Context mContext;
    /**
     * Selects the count text, the activity opened on tap, whether a long press offers deletion,
     * and which delete endpoint is called.
     */
    private int mFromWhere;
    /**
     * Belongs to the adapter, not to a holder, so all rows share it. Each showDialogDel replaces
     * it, and the dialog buttons dismiss whatever it holds when they are clicked.
     */
    private Dialog mDelDialog;

    /**
     * context must be an Activity wherever the delete dialog can be shown, because showDialogDel
     * casts it to read the display height.
     */
    public DiscoveryAdapter(Context context, List<Book> dataList, int fromWhere) {
        mDataList = dataList;
        mContext = context;
        mFromWhere = fromWhere;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_discovery_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding becomes a sys_err toast instead of a crash, so a recycled
        // row keeps whatever old content was not yet overwritten.
        try {
            holder.bind(mDataList.get(position));
        } catch (Exception e) {
            Utils.showToast(R.string.sys_err);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * 加载更多数据
     *
     * @param list
     */
    public void append(List<Book> list) {
        // A null or empty list changes nothing. Otherwise only the new range is announced: with 10
        // rows, appending 5 calls notifyItemRangeInserted(10, 5).
        if (!Utils.isNullForList(list)) {
            int lastPosition = mDataList.size();
            mDataList.addAll(list);
            notifyItemRangeInserted(lastPosition, list.size());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The size check only skips an empty list, so layoutPosition must still be a valid index into
     * mDataList.
     */
    public void remove(int layoutPosition) {
        if (mDataList.size() > 0) {
            mDataList.remove(layoutPosition);
            notifyItemRemoved(layoutPosition);
        }
    }

    public void clear() {
        // The size is read before clearing so that the removed range covers every old row: 8 rows
        // gives notifyItemRangeRemoved(0, 8).
        int lastPosition = mDataList.size();
        mDataList.clear();
        notifyItemRangeRemoved(0, lastPosition);
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's mFromWhere, mContext and
     * mDelDialog directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @Bind(R.id.item)
        RelativeLayout item;
        @Bind(R.id.book_img)
        ImageView bookImage;// 书的图片
        @Bind(R.id.book_name)
        TextView bookTitle;// 书名
        @Bind(R.id.tv_digest_num)
        TextView tv_digest_num;

        /**
         * The Book last bound to this row, read later by the click, long-click and delete paths.
         */
        private Book mBook;

        /**
         * Wires taps on the cover and title through BaseViewHolder, and long presses on the whole
         * row and the cover to LongClickListener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bookTitle.setMaxLines(2);
            addOnClickListener(bookImage);
            addOnClickListener(bookTitle);
            item.setOnLongClickListener(new LongClickListener());
            bookImage.setOnLongClickListener(new LongClickListener());
        }

        public void bind(Book data) {
            mBook = data;
			// 显示摘录数量或评论数量
            if (Constants.TYPE_FRAGMENT_MOST_COMMENT != mFromWhere && Constants.TYPE_FRAGMENT_MYCOMMENT != mFromWhere)
                tv_digest_num.setText(String.format(mContext.getString(R.string.digest_num), mBook.excerpt_num));
            else
                tv_digest_num.setText(String.format(mContext.getString(R.string.comment_num), mBook.comment_num));


            // The newest-book list overrides the default only when there are no excerpts. Excerpts
            // 0 and comments 3 show the comment_num text with 3; both 0 shows digest_num with 0;
            // any excerpt count above 0 keeps the excerpt text.
            if (Constants.TYPE_FRAGMENT_NEWEST_BOOK == mFromWhere) {
                if (mBook.excerpt_num == 0 && mBook.comment_num == 0) {
                    tv_digest_num.setText(String.format(mContext.getString(R.string.digest_num), mBook.excerpt_num));
                }
                if (mBook.excerpt_num == 0 && mBook.comment_num != 0) {
                    tv_digest_num.setText(String.format(mContext.getString(R.string.comment_num), mBook.comment_num));
                }
            }

            // The empty text is set explicitly so that a recycled row does not keep the previous
            // book's title.
            if (!TextUtils.isEmpty(mBook.title)) {
                bookTitle.setText(mBook.title);
            } else {
                bookTitle.setText("");
            }
            // ic_book_loading shows both while the cover loads and when loading fails, and the
            // loaded image fades in over 600 ms.
            Glide.with(mContext).load(mBook.image)
                    .placeholder(R.drawable.ic_book_loading)
                    .error(R.drawable.ic_book_loading)
                    .crossFade(600)
                    .into(bookImage);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // A tap on the cover or the title animates only the cover. Any other view id does
            // nothing here beyond the super call.
            switch (v.getId()) {
                case R.id.book_img:
                case R.id.book_name:
                    // Scales the cover from 1.0 to 0.9 and back over 150 ms at a linear rate.
                    // Navigation waits for onAnimationEnd, so the new screen opens only after the
                    // pulse finishes.
                    PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.9F, 1.0F);
                    PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.9F, 1.0F);
                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(bookImage, holderX, holderY);
                    anim.setDuration(150L);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            handleClick();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    anim.start();

                    break;
                default:
            }
        }

        private void handleClick() {
            // An Intent carrying the closeinput action is posted on the default EventBus as an
            // event object before leaving the list.
            EventBus.getDefault().post(new Intent("me.syririx.closeinput"));

            // Every branch sends the same three extras: the list type, the bound Book and the user
            // id from PersistenceUtils. Only the target activity differs. Newest, most-excerpt,
            // most-comment and any unlisted value open BookDetailActivity. Shelf, collect and
            // my-comment each open their own detail activity.
            switch (mFromWhere) { // 跳转
                case Constants.TYPE_FRAGMENT_NEWEST_BOOK:
                case Constants.TYPE_FRAGMENT_MOST_EXCERPT:
                case Constants.TYPE_FRAGMENT_MOST_COMMENT:
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("me.syririx.argument.fromwhere", mFromWhere);
                    intent.putExtra("me.syririx.argument.book", mBook);
                    intent.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    mContext.startActivity(intent);
                    break;
                case Constants.TYPE_FRAGMENT_MYSHELF:
                    Intent i = new Intent(mContext, MyBookShelfDetailActivity.class);
                    i.putExtra("me.syririx.argument.fromwhere", mFromWhere);
                    i.putExtra("me.syririx.argument.book", mBook);
                    i.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    mContext.startActivity(i);
                    break;
                case Constants.TYPE_FRAGMENT_MYCOLLECT:
                    Intent in = new Intent(mContext, MyBookCollectDetailActivity.class);
                    in.putExtra("me.syririx.argument.fromwhere", mFromWhere);
                    in.putExtra("me.syririx.argument.book", mBook);
                    in.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    mContext.startActivity(in);
                    break;
                case Constants.TYPE_FRAGMENT_MYCOMMENT:
                    Intent commentIntent = new Intent(mContext, MyCommentDetailActivity.class);
                    commentIntent.putExtra("me.syririx.argument.fromwhere", mFromWhere);
                    commentIntent.putExtra("me.syririx.argument.book", mBook);
                    commentIntent.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    mContext.startActivity(commentIntent);
                    break;

                default:
                    Intent defaultIntent = new Intent(mContext, BookDetailActivity.class);
                    defaultIntent.putExtra("me.syririx.argument.fromwhere", mFromWhere);
                    defaultIntent.putExtra("me.syririx.argument.book", mBook);
                    defaultIntent.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    mContext.startActivity(defaultIntent);
                    break;
            }
        }

        /**
         * Returns true in every case, consuming the long press even in lists where it shows
         * nothing.
         */
        public class LongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View view) {
                switch (mFromWhere) {
                case Constants.TYPE_FRAGMENT_MYSHELF:
                    showDialogDel(mBook);
                    break;
                case Constants.TYPE_FRAGMENT_MYCOLLECT:
                    showDialogDel(mBook);
                    break;
				case Constants.TYPE_FRAGMENT_MYCOMMENT:
					showDialogDel(mBook);
					break;
				default:
                    break;
                }
                return true;
            }
        }

        /**
         * 删除确认对话框
         */
        private void showDialogDel(final Book book) {
            // Builds a new Dialog on each call and stores it in the shared mDelDialog. The same
            // layout serves all three deletable lists, with tv_info made visible and the delete
            // button's text set.
            mDelDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_del_my_comment, null);
            view.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
            Button btnDel = (Button) view.findViewById(R.id.btn_del);
            Button btnCancel = (Button) view.findViewById(R.id.cancel);
            btnDel.setText(mContext.getString(R.string.delete));
            btnCancel.setTextColor(mContext.getResources().getColor(R.color.red_tab_text));

            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request is sent. The request chosen matches the
                    // three list types that can open this dialog; any other mFromWhere sends
                    // nothing.
                    mDelDialog.dismiss();
                    switch (mFromWhere) {
                        case Constants.TYPE_FRAGMENT_MYCOMMENT:
                            reqDelCommentBook(book);
                            break;
                        case Constants.TYPE_FRAGMENT_MYSHELF:
                            reqDelNotebook(book);
                            break;
                        case Constants.TYPE_FRAGMENT_MYCOLLECT:
                            reqDelFavBook(book);
                            break;
                    }

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDelDialog.dismiss();
                }
            });

            // The dialog window is made full width with wrapped height. Its y offset is set to the
            // display height, which needs mContext to be an Activity or the cast throws
            // ClassCastException.
            mDelDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDelDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDelDialog.onWindowAttributesChanged(lp);
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }

    }

    /**
     * Sends the book's only_id as form field "id". On success it removes that same Book object
     * from mDataList and redraws the whole list with notifyDataSetChanged, because the row
     * position is not tracked here. On failure the list stays unchanged.
     */
    private void reqDelCommentBook(final Book book) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", book.only_id);
        HttpRequest.post("http://service.example/comment/del_comment_book", params, new HttpCallback<BaseResp>(mContext) {

            @Override
            public void onRespSuccess(BaseResp data) {
                mDataList.remove(book);
                Utils.showToast("删除成功");
                notifyDataSetChanged();
            }

            @Override
            public void onRespFailure(BaseResp data) {

            }
        });
    }

    /**
     * The shelf-list counterpart of reqDelCommentBook: same id field, same removal by object, and
     * the same full refresh on success.
     */
    private void reqDelNotebook(final Book book) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", book.only_id);
        HttpRequest.post("http://service.example/excerpt/del_notebook", params, new HttpCallback<BaseResp>(mContext) {

            @Override
            public void onRespSuccess(BaseResp data) {
                mDataList.remove(book);
                Utils.showToast("删除成功");
                notifyDataSetChanged();
            }

            @Override
            public void onRespFailure(BaseResp data) {

            }
        });
    }

	// /member/del_fav_book
	private void reqDelFavBook(final Book book) {
		// Used by the collect list. It matches the other delete requests except that the success
		// toast text comes from the del_successful string resource.
		RequestParams params = new RequestParams();
		params.addFormDataPart("id", book.only_id);
		HttpRequest.post("http://service.example/member/del_fav_book", params, new HttpCallback<BaseResp>(mContext) {

			@Override
			public void onRespSuccess(BaseResp data) {
				mDataList.remove(book);
				Utils.showToast(mContext.getString(R.string.del_successful));
				notifyDataSetChanged();
			}

			@Override
			public void onRespFailure(BaseResp data) {

			}
		});
	}
}
