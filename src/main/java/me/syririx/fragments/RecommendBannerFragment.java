/*
 * Shows one recommended excerpt or book comment as a banner page with its content, note, source
 * book and user name, and opens its detail screen on tap. newInstance stores the Recommend in the
 * arguments; onCreateView binds the views and reads it back into mRecommend, which initUI and
 * onClickItem then use.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.bean.Recommend;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class RecommendBannerFragment extends BaseFragment {

    /**
     * Values of Recommend.item that pick the label text in initUI and the detail type in
     * onClickItem.
     */
    private static final String TYPE_EXCERPT = "excerpt";
    private static final String TYPE_COMMENT = "comment";

    @Bind(R.id.tv_content)
    TextView mContentTv;

    @Bind(R.id.tv_mark_content)
    TextView mMarkContentTv;

    @Bind(R.id.tv_user)
    TextView mUserTv;

    @Bind(R.id.tv_info)
    TextView mInfoTv;

    private Recommend mRecommend;

    /**
     * Passing the Recommend as a Serializable argument lets the fragment get it back when the
     * system recreates it.
     */
    public static RecommendBannerFragment newInstance(Recommend recommend) {
        RecommendBannerFragment instance = new RecommendBannerFragment();
        Bundle args = new Bundle();
        args.putSerializable("me.syririx.argument.recommend", recommend);
        instance.setArguments(args);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_banner, container, false);
        // Views are bound and mRecommend is read before the view is returned, so both are ready
        // for later initUI and click handling.
        ButterKnife.bind(this, view);
        parseArguments();
        return view;
    }

    private void parseArguments() {
        Bundle args = getArguments();
        // Without arguments mRecommend stays null, and initUI and onClickItem then do nothing.
        if (args != null) {
            mRecommend = (Recommend) getArguments().getSerializable("me.syririx.argument.recommend");
        }
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        if (mRecommend != null) {
            mContentTv.setText(mRecommend.content);
            mMarkContentTv.setText(mRecommend.note);


            // Case is ignored here: item EXCERPT gets the excerpt label, while any other value,
            // including null or comment, gets the comment label.
            mInfoTv.setText(TYPE_EXCERPT.equalsIgnoreCase(mRecommend.item) ?
                    "摘录自《" + mRecommend.book_name + "》" : "评论《" + mRecommend.book_name + "》");
            // Without user_info the user text keeps whatever the layout gives it.
            if (mRecommend.user_info != null) {
                mUserTv.setText(mRecommend.user_info.username);
            }
        }
    }

    /**
     * 点击item
     */
    @OnClick(R.id.container)
    void onClickItem() {
        if (mRecommend == null) {
            return;
        }
        // Matching here is exact, so an item of any other value or case opens nothing; both
        // branches pass the same book and id and differ only in the type constant, and a failure
        // building or starting the intent shows a sys_err toast instead.
        if (TYPE_EXCERPT.equals(mRecommend.item)) {
            try {
                Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
                CommentDetailActivity.initArguments(intent, mRecommend.book_name, mRecommend.id, Constants.TYPE_COMMENT_EXCERPT, Constants.FROM_RECOMMEND_BANNER);
                startActivity(intent);
            } catch (Exception e) {
                Utils.showToast(R.string.sys_err);
            }
        }
        if (TYPE_COMMENT.equals(mRecommend.item)) {
            try {
                Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
                CommentDetailActivity.initArguments(intent, mRecommend.book_name, mRecommend.id, Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_RECOMMEND_BANNER);
                startActivity(intent);
            } catch (Exception e) {
                Utils.showToast(R.string.sys_err);
            }
        }

    }
}
