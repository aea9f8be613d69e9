/*
 * Shows ExcerptOrder rows that the user can reorder by dragging and remove by swiping. The
 * item-touch helper calls onItemMove and onItemDismiss, which change the held list and announce
 * each change to the RecyclerView. A row turns pink while selected and goes back to white when
 * released. Each row shows a chapter label and a time, plus either the excerpt text or its
 * screenshot, depending on type.
 */
package me.syririx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.Collections;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.PhotoViewManager;
import me.syririx.bean.ExcerptOrder;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.itemtouchhelper.ItemTouchHelperAdapter;
import me.syririx.widget.itemtouchhelper.ItemTouchHelperViewHolder;
import me.syririx.widget.itemtouchhelper.OnStartDragListener;

/**
 * 拖拽排序adapter
 */
public class DragSortAdapter extends RecyclerView.Adapter<DragSortAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    private Context mContext;

    private List<ExcerptOrder> mDataList;
    private final OnStartDragListener mDragStartListener;

    /**
     * excerptOrders is kept as is, not copied; swaps and removals change the caller's list.
     */
    public DragSortAdapter(Context context, List<ExcerptOrder> excerptOrders, OnStartDragListener dragListener) {
        mContext = context;
        mDragStartListener = dragListener;
        this.mDataList = excerptOrders;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        @Bind(R.id.tv_text)
        TextView mTextTv;
		@Bind(R.id.tv_chapter)
		TextView mChapterTv;
        @Bind(R.id.tv_time)
        TextView mTimeTv;
        @Bind(R.id.iv_image)
        ImageView mImageIv;
        @Bind(R.id.item)
        View item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemSelected() {
            // Called when the row is picked up, so the held row stands out during the drag.
            item.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.pink_press));
        }

        @Override
        public void onItemClear() {
            item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        public void bind(final ExcerptOrder excerpt) {
			mChapterTv.setText(mContext.getString(R.string.chapter_suffix) + excerpt.menu_title);
			// The text is set even when menu_title is empty. INVISIBLE hides the label but keeps
			// its space, so the row layout does not shift.
			mChapterTv.setVisibility(TextUtils.isEmpty(excerpt.menu_title) ? View.INVISIBLE : View.VISIBLE);
            mTimeTv.setText(Utils.getFormatTime(String.valueOf(excerpt.created_at)));
            // Image excerpts hide the text view with GONE, and every other type hides the image
            // view the same way, so exactly one of the two takes space.
            mTextTv.setVisibility(Constants.DIGEST_TYPE_IMAGE == excerpt.type ? View.GONE : View.VISIBLE);
            mImageIv.setVisibility(Constants.DIGEST_TYPE_IMAGE == excerpt.type ? View.VISIBLE : View.GONE);

            if (Constants.DIGEST_TYPE_IMAGE == excerpt.type) {
				// The thumbnail loads from the screenshot URL with a fixed query suffix, while a
				// tap opens the plain screenshot URL. The custom target puts the bitmap on
				// mImageIv directly.
				Glide.with(mContext).load(excerpt.screenshot + "?imageView2/2/w/480/q/85/webp")
						.asBitmap().centerCrop()
						.placeholder(R.drawable.ic_placeholder_digest_image).into(new BitmapImageViewTarget(mImageIv) {
					@Override
					protected void setResource(Bitmap resource) {
						mImageIv.setImageBitmap(resource);
					}
				});
                // The listener is attached only in the image branch and captures this excerpt, so
                // a tap opens this row's screenshot.
                mImageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						PhotoViewManager.loadImage(mContext, excerpt.screenshot);
                    }
                });
            } else {
                mTextTv.setText(excerpt.content);
            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_drag_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mDataList.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the caller's list, then announces only that one row as removed.
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Swaps the two entries in the caller's list so its order follows the screen; moving row 1
		// to 2 exchanges entries 1 and 2. It returns true to accept every move.
		Collections.swap(mDataList, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	public void append(List<ExcerptOrder> list) {
		// A null or empty list adds nothing. Otherwise, with 6 rows, appending 4 calls
		// notifyItemRangeInserted(6, 4).
		if (!Utils.isNullForList(list)) {
			int lastPosition = mDataList.size();
			mDataList.addAll(list);
			this.notifyItemRangeInserted(lastPosition, list.size());
		}
	}


}
