/*
 * Shows a preview of comments for one book and opens the full comment screen on demand. The book
 * id and optional title come from the arguments bundle in onCreate. initUI shows the empty
 * placeholder, then posts a request whose result either builds one row per comment in
 * commentContainer or leaves the placeholder in place. refresh clears the rows and requests again,
 * and an Intent event carrying the refresh action triggers it. The bound views are valid only
 * between the bind in onCreateView and the unbind in onDestroyView.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.BookCommentActivity;
import me.syririx.model.Comment;
import me.syririx.model.CommentListResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;
import me.syririx.widget.CircleImageView;

public class AboutBookCommentFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.comment_container)
    LinearLayout commentContainer;
    @Bind(R.id.watch_comments)
    RelativeLayout watchComments;
    @Bind(R.id.comment_root)
    LinearLayout commentRoot;
    @Bind(R.id.empty_view)
    RelativeLayout emptyView;

    private long bookId;
    private String bookTitle;
    private LayoutInflater inflater;

    public AboutBookCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the same argument keys that onCreate reads and onClick forwards; the title key's
     * spelling must stay identical in all three places or the title arrives null.
     */
    public static AboutBookCommentFragment newInstance(long bookId, String bookTitle) {
        AboutBookCommentFragment fragment = new AboutBookCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        args.putString("me.syririx.agrument.booktitle", bookTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a title argument, bookTitle stays null and the comment screen receives a null title
     * extra.
     */
    public static AboutBookCommentFragment newInstance(long bookId) {
        AboutBookCommentFragment fragment = new AboutBookCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            bookTitle = getArguments().getString("me.syririx.agrument.booktitle");
        }
        // Kept for inflating rows later in initCommentLayout, which runs from the request callback
        // rather than inside onCreateView.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_comment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        watchComments.setOnClickListener(this);
        // The placeholder stays visible until a non-empty comment array arrives; a response whose
        // data field is null leaves it showing.
        showEmptyView();
        loadData();
    }

    private void loadData(){
        new RequestServerTask<CommentListResponse>(CommentListResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> postParams = new HashMap<>();
                postParams.put("bookId", bookId);
                // pageSize 3 requests a three-comment page for the preview rather than the full
                // list.
                postParams.put("pageSize", 3);
                return HttpUtil.post("http://api.test.bookapp.example/comment/getByBookId", postParams);
            }

            @Override
            protected void onSuccess(CommentListResponse result) {
                if (result.data != null) {
                    initCommentLayout(result.data);
                }
            }
        }.start();
    }

    private void initCommentLayout(Comment[] comments) {
        if (comments.length > 0) {
            hideEmptyView();
            for (int i = 0; i < comments.length; i++) {
                Comment comment = comments[i];
                // Entries that are null or lack user_info are skipped and produce no row.
                if (comment != null && comment.user_info != null) {
                    // Passing the container with attachToRoot false gives the row the container's
                    // layout params without adding it; addView below attaches it.
                    View view = inflater.inflate(R.layout.list_item_comment, commentContainer, false);
                    CircleImageView imageView = (CircleImageView) view.findViewById(R.id.comment_avatar);
                    Glide.with(this)
                            .load(comment.user_info.avatar)
                            .into(imageView);

                    TextView nick = (TextView) view.findViewById(R.id.comment_nick);
                    if (!TextUtils.isEmpty(comment.user_info.nickname)) {
                        nick.setText(comment.user_info.nickname);
                    }

                    TextView content = (TextView) view.findViewById(R.id.comment_comment);
                    if (!TextUtils.isEmpty(comment.content)) {
                        content.setText(comment.content);
                    }

                    // The row layout is the program's comment row too, where these views stay hidden.
                    ((View) nick.getParent()).setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.comment_divider).setVisibility(View.VISIBLE);
                    // Hides the divider under the final row; with three comments, indices 0 and 1
                    // keep a divider and index 2 loses it.
                    if (i == comments.length - 1) {
                        view.findViewById(R.id.comment_divider).setVisibility(View.GONE);
                    }
                    commentContainer.addView(view);
                }
            }
        }else{
            showEmptyView();
        }
    }

    @Override
    public void refresh() {
        // Rows must be removed first, because initCommentLayout only appends and would otherwise
        // add a second copy of the previous rows.
        commentContainer.removeAllViews();
        loadData();
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_comments:
                Intent intent = new Intent(getActivity(), BookCommentActivity.class);
                // Passes the same keys the fragment reads its own arguments with.
                intent.putExtra("me.syririx.argument.bookid", bookId);
                intent.putExtra("me.syririx.agrument.booktitle", bookTitle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // Only this refresh action reloads the preview; other events go to the base class alone.
        if (event.getAction().equals(
                "me.syririx.action_bookinfo_comment_refresh")) {
            refresh();
        }
    }
}
