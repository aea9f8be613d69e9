/*
 * Flattens RecommendItem groups, each carrying a day and its entries, into one row list for a
 * StickyListHeaders list. Every entry is stamped with its group's day, and rows that share a day
 * share a header. getHeaderId uses that day as a number, and getHeaderTitle formats it for
 * display. getView recycles row views through a tag-stored ViewHolder, fills in book, note,
 * content and user, and wires clicks to a user centre or comment detail screen. The groups are
 * also kept in mRecommendItemList, which this code only fills and clears.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.bean.RecommendItem;
import me.syririx.bean.UserInfoEntity;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RecommendListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;

    /**
     * The flattened rows in group order. A ListView position indexes this list directly.
     */
    private List<RecommendItem.ListsEntity> mDataList;

    private List<RecommendItem> mRecommendItemList;

    private static final String COMMENT = "comment";
    private static final String EXCERPT = "excerpt";

    public RecommendListAdapter(Context context, List<RecommendItem> recommendItems) {
        this.mContext = context;
        // Fresh lists are created, so later appends and clears never touch the caller's list.
        this.mRecommendItemList = new ArrayList<>();
        mDataList = new ArrayList<>();
        addToList(recommendItems);
    }

    private void addToList(List<RecommendItem> list) {
        if (!Utils.isNullForList(list)) {
            mRecommendItemList.addAll(list);
            for (RecommendItem e : list) {
                // Groups whose lists are empty are still added to mRecommendItemList but
                // contribute no rows.
                if (!Utils.isNullForList(e.lists)) {
                    addToList(e.lists, e.day);
                }
            }
        }
    }

    private void addToList(List<RecommendItem.ListsEntity> item, String date) {
        for (RecommendItem.ListsEntity e : item) {
            // The entries themselves are changed: each day field is overwritten with the group's
            // day, which is the value the header id and title are later taken from.
            e.day = date;
        }
        mDataList.addAll(item);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = View.inflate(mContext, R.layout.header_recommend_list, null);
            headerViewHolder.mHeaderTitleTv = (TextView) convertView.findViewById(R.id.tv_header_title);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Exceptions while formatting the title are ignored, so a recycled header may keep its
        // previous title.
        try {
            headerViewHolder.mHeaderTitleTv.setText(getHeaderTitle(mContext, mDataList.get(position).day));
        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The day must be a decimal string that fits in a long, or parseLong throws. For example,
        // "20160312" gives id 20160312, and equal days give equal ids and therefore one shared
        // header.
        return Long.parseLong(mDataList.get(position).day);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_recommend, null);
            viewHolder.mUserTv = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.mBooknameTv = (TextView) convertView.findViewById(R.id.tv_bookname);
            viewHolder.mMarkContent = (TextView) convertView.findViewById(R.id.tv_mark_content);
            viewHolder.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.mUserLayout = (LinearLayout) convertView.findViewById(R.id.ll_user);
            viewHolder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding errors are swallowed, so a failing row can show the text left in the recycled
        // view.
        try {
            bindData(viewHolder, position);
            bindListener(viewHolder, position);
        } catch (Exception e) {
        }
        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        RecommendItem.ListsEntity listsEntity = mDataList.get(position);
        // The label is the zhailuzi string when the item equals "excerpt" ignoring case, and the
        // comment string otherwise, followed by the book name in 《》.
        holder.mBooknameTv.setText((EXCERPT.equalsIgnoreCase(listsEntity.item) ? mContext.getString(R.string.zhailuzi) : mContext.getString(R.string.comment)) + " 《" + listsEntity.book_name + "》");
        holder.mMarkContent.setText(listsEntity.note);
        holder.mContentTv.setText(listsEntity.content);
        if (listsEntity.user_info != null) {
            holder.mUserTv.setText(listsEntity.user_info.username);
        }
    }

    private void bindListener(ViewHolder holder, int position) {
        // userinfo may be null here and is passed to NewUserCenterActivity.initArguments as it is.
        final UserInfoEntity userinfo = mDataList.get(position).user_info;
        holder.mUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                NewUserCenterActivity.initArguments(intent, userinfo, true);
                mContext.startActivity(intent);
            }
        });
        final RecommendItem.ListsEntity recommend = mDataList.get(position);
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only exact, case-sensitive matches open CommentDetailActivity, each with its own
                // type constant and FROM_RECOMMEND. Any other item value makes the content tap do
                // nothing.
                if (EXCERPT.equals(recommend.item)) {
                    try {
                        Intent intent = new Intent(mContext , CommentDetailActivity.class);
                        CommentDetailActivity.initArguments(intent, recommend.book_name, recommend.id, Constants.TYPE_COMMENT_EXCERPT, Constants.FROM_RECOMMEND);
                        intent.putExtra("me.syririx.autoshowsoftboard", false);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Utils.showToast(R.string.sys_err);
                    }
                }
                if (COMMENT.equals(recommend.item)) {
                    try {
                        Intent intent = new Intent(mContext , CommentDetailActivity.class);
                        CommentDetailActivity.initArguments(intent, recommend.book_name, recommend.id, Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_RECOMMEND);
                        intent.putExtra("me.syririx.autoshowsoftboard", false);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Utils.showToast(R.string.sys_err);
                    }
                }
            }
        });
    }
 
    /**
     * Neither clear nor append calls notifyDataSetChanged, so the ListView shows the change only
     * after that is called.
     */
    public void clear() {
        mDataList.clear();
        mRecommendItemList.clear();
    }

    public void append(List<RecommendItem> data) {
        addToList(data);
    }

    // turns a "yyyyMMdd" day into "yyyy.M.dd" followed by the selection label
    public static String getHeaderTitle(Context context, String headerTitle) {
        try {
            // Input that is not 8 characters, or whose month part is not numeric, is returned
            // unchanged, and null returns null. For example, "20160312" becomes "2016.3.12"
            // followed by the selection string, since parsing drops the leading zero of the month.
            if (headerTitle != null && headerTitle.length() == 8) {
               return headerTitle.substring(0, 4) + "." + String.valueOf(Integer.parseInt(headerTitle.substring(4, 6))) + "." + headerTitle.substring(6) + context.getString(R.string.selection);
            }
        } catch (Exception e) {
        }
        return headerTitle;
    }

    /**
     * Stored as the row view's tag so a recycled view skips the findViewById calls.
     */
    static class ViewHolder {
        TextView mUserTv;
        TextView mBooknameTv;
        TextView mContentTv;
        TextView mMarkContent;
        LinearLayout mUserLayout;
        LinearLayout mContentLayout;
    }

    static class HeaderViewHolder {
        TextView mHeaderTitleTv;
    }



}
