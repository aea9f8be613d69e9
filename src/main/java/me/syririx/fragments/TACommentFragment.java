/*
 * Shows another user's book comments as a paged list that loads more rows as it is scrolled.
 * onCreateView binds the views, wires the scroll listener and the adapter, then calls refresh,
 * which requests page 1 for the user taken from the arguments. Each non-empty response is appended
 * through the adapter and advances mPage, while an empty first page reveals the empty view. When
 * the scroll listener asks for the next page, it requests mPage unless a load is already in flight
 * or hasMore is false. The footer tracks the loading, network-error and end states.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.bean.Book;
import me.syririx.bean.TaBook;
import me.syririx.bean.UserInfoEntity;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.TaBookListResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * 他人的专栏 子页面 - 书评
 */

public class TACommentFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    SuperRecyclerView mRecyclerView;
    /**
     * Read from the arguments in onCreate; its user_id is sent with each page request and passed
     * on when a row is opened.
     */
    private UserInfoEntity mUserInfo;
    private ArrayList<TaBook> mDataList;
    private ListAdapter mAdapter;
    /**
     * Next page to request: refresh sets it to 1 and each non-empty response adds 1, so after
     * pages 1 and 2 have loaded it holds 3.
     */
    private int mPage;
    /**
     * Becomes false once a response brings no data; the scroll listener then shows the end footer
     * instead of sending a request.
     */
    private boolean hasMore = true;

    /**
     * Retry action for the network-error footer: it reloads mPage only when the network is
     * available, so without a network the tap does nothing and the error footer stays.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(),
                        15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }
        }
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // 1、先判断状态
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
                // A request for this page is already running, and mPage has not moved yet, so
                // sending another would fetch and append the same page twice.
                if(state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                // 2、判断数据
                if (hasMore) {
                    // 网络情况判断
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(),
                                15, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }
                    // The footer is set to Loading before the request, so later scroll events
                    // return early while it is pending.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(),
                            15, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(),
                            15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // region ================================ 生命周期相关 =======================================


    public static TACommentFragment newInstance(UserInfoEntity userInfoEntity) {
        // The user is stored as a Serializable argument under the same key that onCreate reads
        // back.
        TACommentFragment fragment = new TACommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("me.syririx.argument.user_info", userInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserInfo = (UserInfoEntity) getArguments().getSerializable("me.syririx.argument.user_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta, container, false);
        ButterKnife.bind(this, view);

        // 1.Recycler View布局样式、Adapter设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        // A new, empty list is created for each view, before the adapter, so append and
        // getItemCount work on it from the first bind.
        mDataList = new ArrayList<>();
        mAdapter = new ListAdapter();
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // 2.功能设置
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 3.刷新
        refresh();
        return view;
    }

    //endregion


    // region ================================ 数据处理 ===========================================

    @Override
    public void refresh() {
        // Restarts paging at page 1; loadData treats a response for page 0 or page 1 as the first
        // page.
        mPage = 1;
        loadData(mPage);
    }

    /**
     * 网络请求：获取书评列表数据
     */
    protected void loadData(final int page) {
        // Page number and user id are sent as form fields; page is final so that the callback can
        // tell which page it answers.
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("user_id", mUserInfo.user_id);
        HttpRequest.post("http://api.app.example/member/get_user_book_comment", params, new HttpCallback<TaBookListResp>() {
            @Override
            public void onRespSuccess(TaBookListResp response) {
                try {
                    // Page 0 and page 1 both count as the first page, so either one coming back
                    // empty shows the empty view.
                    boolean isFirstPage = page == 0 || page == 1;
                    handleResponse(response, isFirstPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(TaBookListResp response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshComplete();
            }
        });
    }

    public void refreshComplete() {
        // A value of mPage above 1 means a page has been appended since the last refresh. For
        // example, if page 2 returns empty, mPage stays 2 and hasMore is false, so the footer
        // becomes TheEnd. If the first page returns empty, mPage stays 1 and the footer is left
        // unchanged.
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(),
                    hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
    }

    /**
     * 处理网络响应，更新UI
     */
    private void handleResponse(TaBookListResp response, boolean isFirstPage) {
        // 1.判断是否有数据
        hasMore = response.data != null && !Utils.isNullForList(response.data);
        // 2.更新
        if (response.data != null && !Utils.isNullForList(response.data)) {
            // mPage advances only when data arrived, so an empty response leaves the page number
            // where it was.
            mAdapter.append(response.data);
            mPage++;
        } else if (isFirstPage) {
            // 第一页就空白了，那么可以展示“什么也没有”了
            mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    //endregion


    //region ================================ Adapter ===========================================

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.TaDigestViewHolder> {

        @Override
        public TaDigestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated against the parent for its layout params but is not attached,
            // because RecyclerView attaches rows itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_ta_digest, viewGroup, false);
            TaDigestViewHolder holder = new TaDigestViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TaDigestViewHolder holder, int position) {
            // Only position 0 shows the header view, so it appears once, above the first row. Any
            // exception during binding is printed and reported with the sys_err toast, which
            // leaves the row partly filled.
            try {
                // 1.头部显示控制
                holder.header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                // 2.视图绑定
                final TaBook taBook = mDataList.get(position);
                holder.tvBookTitle.setText(taBook.title);
                holder.tvCreateTime.setText(Utils.getFormatTime(taBook.created_at) + getString
                        (R.string.book_comment_suffix));
                holder.tvContent.setText(taBook.content);

                // 3.封面图片设置
                Glide.with(getActivity()).load(taBook.image)
                        .error(R.drawable.ic_book_loading)
                        .placeholder(R.drawable.ic_book_loading)
                        .into(holder.ivBookImg);

                // 4.设置点击事件
                bindListener(holder, position);

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(R.string.sys_err);
            }
        }

        /**
         * 绑定条目上点击监听事件
         */
        private void bindListener(TaDigestViewHolder holder, int position) {
            // The element is read as a Book for the detail screen; both it and the position are
            // captured when the row is bound, not when it is clicked.
            final Book book = mDataList.get(position);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    intent.putExtra("me.syririx.argument.book", book);
                    // The detail screen receives the book, a marker for this user-center comment
                    // list, and the user id as a String.
                    intent.putExtra("me.syririx.argument.fromwhere", Constants.TYPE_FROM_USER_CENTER_COMMENT);
                    intent.putExtra("me.syririx.argument.userid", String.valueOf(mUserInfo.user_id));
                    getActivity().startActivity(intent);
                }
            };
            // Set on each successful bind, replacing any listener the recycled row held before.
            holder.item.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        public void append(List<TaBook> data) {
            if (!Utils.isNullForList(data)) {
                // index is the old size, so with 10 rows and 5 new ones the insert is reported at
                // positions 10 through 14; null or empty input changes nothing.
                int index = mDataList.size();
                mDataList.addAll(data);
                notifyItemRangeInserted(index, data.size());
            }
        }

        class TaDigestViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.book_img)
            ImageView ivBookImg;
            @Bind(R.id.book_title)
            TextView tvBookTitle;
            @Bind(R.id.create_time)
            TextView tvCreateTime;
            @Bind(R.id.book_content)
            TextView tvContent;
            @Bind(R.id.item_root)
            LinearLayout item;
            @Bind(R.id.header)
            View header;

            public TaDigestViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from the row view; each id is looked up as required,
                // so the row layout must contain all six.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    //endregion
}
