/*
 * Renders one Recommend entry as a banner page for the convenientbanner Holder interface.
 * createView inflates fragment_recommend_banner and stores its views in fields. UpdateUI writes
 * the entry's content, note, book label and username into those fields, so createView must run
 * first on the same instance. A tap on the root container opens CommentDetailActivity as either an
 * excerpt or a book comment, chosen by the entry's item value.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.bean.Recommend;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.convenientbanner.holder.Holder;

public class RecommendHeaderHolderView implements Holder<Recommend> {

    private TextView mContentTv;

    private TextView mMarkContentTv;

    private TextView mUserTv;

    private TextView mInfoTv;

    private LinearLayout mContainer;

    private static final String TYPE_COMMENT = "comment";
    private static final String TYPE_EXCERPT = "excerpt";

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.fragment_recommend_banner, null);
        mContainer = (LinearLayout) view.findViewById(R.id.root_container);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
        mMarkContentTv = (TextView) view.findViewById(R.id.tv_mark_content);
        mUserTv = (TextView) view.findViewById(R.id.tv_user);
        mInfoTv = (TextView) view.findViewById(R.id.tv_info);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Recommend data) {
        // A null entry leaves the views and any earlier click listener as they were.
        if (data != null) {
            mContentTv.setText(data.content);
            mMarkContentTv.setText(data.note);
            // The label test ignores case, so any item value other than "excerpt" in some casing
            // shows the comment label with the book name.
            mInfoTv.setText(TYPE_EXCERPT.equalsIgnoreCase(data.item) ? "摘录自《" + data.book_name + "》" : "评论《" + data.book_name + "》");
            // Without user_info the username view keeps whatever text it already had.
            if (data.user_info != null) {
                mUserTv.setText(data.user_info.username);
            }

            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click checks compare case-sensitively, so an item that is exactly
                    // neither "excerpt" nor "comment" does nothing on tap. Each branch passes its
                    // own comment-type constant, FROM_RECOMMEND_BANNER and a false
                    // autoshowsoftboard extra.
                    if (TYPE_EXCERPT.equals(data.item)) {
                        try {
                            Intent intent = new Intent(context, CommentDetailActivity.class);
                            CommentDetailActivity.initArguments(intent, data.book_name, data.id, Constants.TYPE_COMMENT_EXCERPT, Constants.FROM_RECOMMEND_BANNER);
                            intent.putExtra("me.syririx.autoshowsoftboard", false);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Utils.showToast(R.string.sys_err);
                        }
                    }
                    if (TYPE_COMMENT.equals(data.item)) {
                        try {
                            Intent intent = new Intent(context, CommentDetailActivity.class);
                            CommentDetailActivity.initArguments(intent, data.book_name, data.id, Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_RECOMMEND_BANNER);
                            intent.putExtra("me.syririx.autoshowsoftboard", false);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Utils.showToast(R.string.sys_err);
                        }
                    }
                }
            });

        }
    }
}
