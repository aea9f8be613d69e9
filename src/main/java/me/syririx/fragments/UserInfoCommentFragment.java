/*
 * Shows up to three of a user's book comments on a profile screen, with a link to the full list.
 * newInstance stores the user in the arguments, and onCreate reads them back. onCreateView
 * inflates and binds the views, and initUI shows the empty placeholder before sending a request;
 * the request's success handler inflates one row per comment into commentContainer and hides the
 * placeholder. Tapping watchAll opens UserCommentActivity with the user as JSON.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.UserCommentActivity;
import me.syririx.model.Comment;
import me.syririx.model.CommentListResponse;
import me.syririx.model.User;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.widget.EllipsizingTextView;

/**
 * 用户书评Fragment
 */
public class UserInfoCommentFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.watch_all)
    TextView watchAll;
    @Bind(R.id.comment_container)
    LinearLayout commentContainer;
    @Bind(R.id.comment_root)
    LinearLayout commentRoot;
    @Bind(R.id.empty_view)
    RelativeLayout emptyView;

    /**
     * Taken from the activity in onCreate and used for the comment rows; it is separate from the
     * onCreateView parameter of the same name.
     */
    private LayoutInflater inflater;
    private long userId;
    private User user;

    /**
     * Builds the fragment for one user. The uid and the User object go into the arguments, so
     * both are back when the fragment is recreated.
     */
    public static UserInfoCommentFragment newInstance(User user) {
        UserInfoCommentFragment fragment = new UserInfoCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.userid", user.uid);
        args.putSerializable("me.syririx.argument.user", user);
        // Also set directly, so the instance holds the user even before onCreate reads the
        // arguments.
        fragment.user = user;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId stays 0 and user keeps whatever was assigned directly.
        if (getArguments() != null) {
            userId = getArguments().getLong("me.syririx.argument.userid");
            user = (User) getArguments().getSerializable("me.syririx.argument.user");
        }
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_comment, container, false);
        // Fills the @Bind fields; they stay valid until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so anything touching them after this point sees null.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The placeholder goes up first and is hidden only once comments arrive, so an empty
        // response or a failed one leaves it visible.
        showEmptyView();
        watchAll.setOnClickListener(this);
        initData();
    }

    private void initData() {

        // requestServer builds the POST body, and onSuccess receives the reply parsed as
        // CommentListResponse. No failure path is handled here.
        new RequestServerTask<CommentListResponse>(CommentListResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                // Asks for at most three comments, the size of this preview.
                map.put("pageSize", 3);
                return HttpUtil
                        .post("http://api.test.example/comment/getByUserId", map);
            }

            @Override
            protected void onSuccess(CommentListResponse response) {
                // Null or zero-length data leaves the placeholder from initUI showing.
                if (response.data != null && response.data.length > 0) {
                    initCommentLayout(response.data);
                }
            }
        }.start();

    }

    /**
     * Appends one row per non-null comment and does not clear the container first. Null entries
     * still count toward hiding the placeholder, so the array [null] hides it yet adds no row.
     */
    private void initCommentLayout(Comment[] commentList) {
        if (commentList.length > 0) {
            hideEmptyView();
            for (int i = 0; i < commentList.length; i++) {
                final Comment comment = commentList[i];
                if (comment != null) {
                    // The container supplies layout params, but false keeps the row detached until
                    // addView below.
                    View view = inflater.inflate(R.layout.list_item_user_info_comment,
                            commentContainer, false);
                    ImageView bookImg = (ImageView) view.findViewById(R.id.book_img);
                    // Glide shows ic_book_loading while loading and on error; with no book_info or
                    // an empty URL, the same drawable is set directly.
                    if (comment.book_info != null && !TextUtils.isEmpty(comment.book_info.image)) {
                        Glide.with(getActivity())
                                .load(comment.book_info.image).placeholder(R.drawable.ic_book_loading)
                                .error(R.drawable.ic_book_loading).into(bookImg);
                    } else {
                        bookImg.setImageResource(R.drawable.ic_book_loading);
                    }
                    EllipsizingTextView bookComment = (EllipsizingTextView) view
                            .findViewById(R.id.book_comment);
                    bookComment.setMaxLines(6);
                    // Empty content leaves the layout's default text in place.
                    if (!TextUtils.isEmpty(comment.content)) {
                        bookComment.setText(comment.content);
                    }
                    commentContainer.addView(view);
                }

            }
        } else {
            showEmptyView();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_all:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), UserCommentActivity.class);
                    // The user travels as a JSON string built with the shared Gson instance, not
                    // as the Serializable kept in the arguments.
                    intent.putExtra("me.syririx.user.param", Global.getGson().toJson(user));
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Both toggles need the views bound, because emptyView is null after onDestroyView.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

}
