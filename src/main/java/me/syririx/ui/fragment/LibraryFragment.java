/*
 * Shows a paged list of ExportBook entries fetched from Urls.GET_EXCERPT_EXPORT_LOG_LIST, with
 * load-more, item clicks that open LibraryDetailActivity, and per-item sharing through a bottom
 * sheet. onViewCreated builds the adapter and list, then starts the first fetch only when
 * connected. Load-more and the reload button call the same fetch. The adapter and the page counter
 * are shared by these paths: each usable response appends to the adapter and advances page.
 * Afterwards onAfter releases the load-more footer and, while the list is still empty, picks the
 * layout state from whether an error occurred.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.model.ExportBook;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.LibraryDetailActivity;
import me.syririx.ui.adapter.LibraryAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

public class LibraryFragment extends BaseFragment implements
        OnStateViewCreatedListener, LibraryAdapter.OnShareListener,
        LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    private LibraryAdapter adapter;
    /**
     * 1-based page number sent with each request. It advances only after a response with non-null
     * data, so a null result or failed request leaves the same page to be asked for again.
     */
    private int page = 1;
    /**
     * Reports each ShareAction outcome as a short toast. This one listener serves every share
     * started from this fragment.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_start);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_complete);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShortToast(R.string.share_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.share_cancel);
        }
    };

    public LibraryFragment() {
    }

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    public static LibraryFragment newInstanceForBook(String bookId, String niubiId) {
        LibraryFragment fragment = new LibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg.bookid", bookId);
        bundle.putString("arg.niubiid", niubiId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the first fetch, because the success callback appends to
        // it and reads its count.
        setUpList();
        if (NetworkUtils.isConnected()) {
            // When offline no request is made and the layout goes to state 4. This is the same
            // state the reload button falls back to.
            mMultiStateLayout.setState(2);
            fetchExportLogList();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void setUpList() {
        adapter = new LibraryAdapter();
        // A fresh adapter paired with page 1 keeps the two in step, so a recreated view restarts
        // the list from the first page.
        page = 1;
        adapter.setShareListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            fetchExportLogList();
        } else {
            // Offline, the load-more footer is still released, so a later scroll can try again.
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the book at the clicked adapter position and passes its title and share_url to the
        // detail screen.
        LibraryDetailActivity.start(getActivity(), adapter.getBook(position).title, adapter.getBook(position).share_url);
    }

    @Override
    public void onShare(ExportBook book) {
        showShareSheet(book);
    }

    /**
     * MultiStateLayout callback for a freshly created state view, separate from the Fragment
     * overload above. Only for states 3 and 4 is the reload button wired: it refetches the current
     * page when connected and otherwise stays in state 4.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isConnected()) {
                            fetchExportLogList();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showShareSheet(final ExportBook book) {
        ShareSheetDialog sheet = new ShareSheetDialog(getActivity());
        sheet.setPlatforms(SharePlatforms.getBasicPlatforms());
        sheet.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {

            }

            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA platform, SharePlatform sharePlatform) {
                // The sheet is dismissed first. The shared item is a web link to book.share_url,
                // titled with book.title formatted into share_library_text, with the launcher
                // image as its thumbnail.
                dialog.dismiss();
                UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher_rect);
                UMWeb web = new UMWeb(book.share_url);
                web.setTitle(String.format(getString(R.string.share_library_text), book.title));
                web.setThumb(image);
                web.setDescription(getString(R.string.share_library_title));

                new ShareAction(getActivity())
                        .setPlatform(platform)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
        sheet.show();
    }

    private void fetchExportLogList() {
        HttpParams params = new HttpParams();
        params.put("page", page);
        OkGo.post(Urls.GET_EXCERPT_EXPORT_LOG_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<ExportBook>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<ExportBook>> result) {
                        // A null result turns off paging and leaves page unchanged. onAfter still
                        // runs and sets the empty-list state if nothing has loaded.
                        if (result == null) {
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            if (result.data != null) {
                                // Any non-null data, even an empty list, switches the layout to
                                // state 0 and advances page.
                                mMultiStateLayout.setState(0);
                                if (!ListUtils.isListEmpty(result.data)) {
                                    adapter.addAll(result.data);
                                }
                                page++;
                            }
                            // The no-more footer is hidden only while the adapter is still empty.
                            mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                            // Paging continues only after a full page. For example, if PAGE_SIZE
                            // were 10, a page of 10 items keeps load-more on, while 7 or 0 items
                            // (or null data) turn it off.
                            mRecyclerView.setHasLoadMore(!(ListUtils.isListEmpty(result.data) || result.data.size() < AppConstants.PAGE_SIZE));
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<List<ExportBook>> result, Exception e) {
                        super.onAfter(result, e);
                        // Runs after both success and failure, so the load-more footer is always
                        // released. With the list still empty, an exception gives state 3 and no
                        // exception gives state 1; a non-empty list keeps its current state.
                        mRecyclerView.loadMoreComplete();
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(e != null ? 3 : 1);
                        }
                    }
                });
    }

}
