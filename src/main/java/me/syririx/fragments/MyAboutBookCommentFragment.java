/*
 * Shows the current user's own comments on one book as rows in a container, with an empty
 * placeholder and an add-comment button. The book id and optional title arrive as fragment
 * arguments, which onCreate reads. initUI shows the placeholder and starts a load, and
 * initCommentLayout turns the response into rows. A tap on the add button and an incoming
 * comment-refresh event both go through the event bus; refresh clears the rows before loading
 * again.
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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.model.Comment;
import me.syririx.model.CommentListResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

public class MyAboutBookCommentFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.comment_container)
    LinearLayout commentContainer;
    @Bind(R.id.add_comment)
    RelativeLayout addComment;
    @Bind(R.id.empty_view)
    RelativeLayout emptyView;
    @Bind(R.id.comment_root)
    LinearLayout commentRoot;
    /**
     * Read from the arguments; Bundle.getLong returns 0 if the id was never set.
     */
    private long bookId;
    /**
     * Stays null when the one-argument newInstance was used.
     */
    private String bookTitle;
    /**
     * Taken from the activity in onCreate and used for comment rows, separate from the inflater
     * passed to onCreateView.
     */
    private LayoutInflater inflater;
    /**
     * Counts the loads started; only a response whose captured count still equals this value is
     * applied.
     */
    private int loadGeneration;


    public static MyAboutBookCommentFragment newInstance(long bookId,String bookTitle) {
        MyAboutBookCommentFragment fragment = new MyAboutBookCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid",bookId);
        // This key must match the one read in onCreate character for character, or the title is
        // lost.
        args.putString("me.syririx.agrument.booktitle",bookTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the title unset, so bookTitle stays null.
     */
    public static MyAboutBookCommentFragment newInstance(long bookId) {
        MyAboutBookCommentFragment fragment = new MyAboutBookCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid",bookId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyAboutBookCommentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            bookTitle = getArguments().getString("me.syririx.agrument.booktitle");
        }

        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_about_comment, container, false);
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
        addComment.setOnClickListener(this);
        // The placeholder stays visible until a non-empty response hides it.
        showEmptyView();
        loadData();
    }


    private void loadData(){
        // Example: two quick loads capture 1 and 2. If the first answers last, 1 != 2 and its
        // response is ignored, so rows are not added twice.
        final int generation = ++loadGeneration;
        new RequestServerTask<CommentListResponse>(CommentListResponse.class){
            @Override
            protected String requestServer() {
                Map<String,Object> postParams = new HashMap<String, Object>();
                // Asks only for the signed-in user's comments on this book, in a page of 3.
                postParams.put("userId", Global.getCurrentUid());
                postParams.put("bookId", bookId);
                postParams.put("pageSize",3);
                return HttpUtil.post("http://api.test.example/comment/getByUserIdAndBookId",postParams);
            }

            @Override
            protected void onSuccess(CommentListResponse result) {
                // Responses of superseded loads, or arriving after the view is gone, are dropped.
                if(generation != loadGeneration || commentContainer == null)
                    return;
                // A null data array leaves the current rows and the placeholder unchanged.
                if(result.data!=null){
                    initCommentLayout(result.data);

                }
            }
        }.start();
    }

    private void initCommentLayout(Comment[] comments){

        if(comments.length>0){
            hideEmptyView();
            View lastRow = null;
            for(int i = 0;i<comments.length;i++){
                Comment comment = comments[i];
                // Entries with no comment or no user info get no row. Example: with three entries
                // where the second is null, rows come from the first and the third.
                if(comment == null || comment.user_info == null)
                    continue;
                // With attachToRoot set to false, the row gets the container's layout params, and
                // the code adds it by hand below.
                View view = inflater.inflate(R.layout.list_item_my_comment, commentContainer, false);
                TextView commentDate = (TextView) view.findViewById(R.id.comment_date);
                if (comment.dateline != 0) {
                    // dateline is a long in seconds, so multiplying it gives milliseconds without
                    // int overflow. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms.
                    // A dateline of 0 keeps the layout's default text.
                    commentDate.setText(Utils.getDatetimeStr(comment.dateline * 1000));
                }

                TextView content = (TextView) view.findViewById(R.id.comment_comment);
                if (!TextUtils.isEmpty(comment.content))
                    content.setText(comment.content);

                lastRow = view;

                commentContainer.addView(view);
            }
            // Hides the divider under the last row that was actually added, which is the third in
            // the example above; if every entry was skipped, there is nothing to hide.
            if(lastRow != null)
                lastRow.findViewById(R.id.comment_divider).setVisibility(View.GONE);
        }else
            showEmptyView();

    }

    @Override
    public void refresh() {
        // Rows are removed first because initCommentLayout only adds rows; without this step a
        // refresh would show each comment twice.
        commentContainer.removeAllViews();
        loadData();
    }

    public void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_comment:
                // The fragment opens no editor itself; it announces the tap to whatever listens on
                // the bus.
                EventBus.getDefault().post(new Intent("me.syririx.action_bookinfo_add_comment"));
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        // The base handler runs first; this override adds a reload when the comments change.
        super.onEventMainThread(intent);
        if(intent.getAction().equals("me.syririx.action_bookinfo_comment_refresh")){
            refresh();
        }

    }
}
