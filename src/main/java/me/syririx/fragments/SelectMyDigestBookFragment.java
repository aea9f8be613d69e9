/*
 * Shows a paged list of the user's notebooks, from which the excerpt's target book is chosen, with
 * a toolbar button that opens the screen for creating a new notebook. initUI builds the adapter
 * chain, attaches an endless-scroll listener and requests page 1. loadData posts the page number,
 * and on success handleResponse appends the items, advances mPage and updates hasMore. The footer
 * state (Loading, NetWorkError, Normal, TheEnd) is driven by the scroll listener, the request
 * callbacks and refreshComplete, which all share mPage and hasMore.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.NewDigestBookActivity;
import me.syririx.adapter.SelectDigestBookAdapter;
import me.syririx.bean.NoteBook;
import me.syririx.model.AddDigestBean;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.NoteBookListResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * 选择摘录所在的书
 */
public class SelectMyDigestBookFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.left_text)
    TextView         leftText;
    @Bind(R.id.right_image)
    ImageView        rightImage;
    @Bind(R.id.right_text)
    TextView         rightText;
    @Bind(R.id.toolbar_title)
    TextView         toolbar_title;
    @Bind(R.id.progress)
    SpinKitView        progress;
    @Bind(R.id.recycler_view)
    SuperRecyclerView  recyclerView;
    private ArrayList<NoteBook>               dataList;
    private SelectDigestBookAdapter mAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Next page to request: starts at 1, advanced only when a reply carries items and reset to 1
     * by refresh; for example, after pages 1 and 2 load it is 3.
     */
    private int mPage = 1;
    /**
     * Becomes false once a reply has no items; the scroll listener then shows TheEnd instead of
     * requesting more.
     */
    private boolean hasMore = true;
    /**
     * Retry handler attached to the NetWorkError footer; it reloads mPage only when the network is
     * available, switching the footer to Loading first.
     */
    private View.OnClickListener mFooterClick       = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            if ( NetworkUtils.isNetAvailable( getActivity() ) ) {
                RecyclerViewStateUtils.setFooterViewState( getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null );
                loadData( mPage );
            }
        }
    };
    /**
     * Runs when scrolling reaches the list end. A Loading footer means a request is in flight, and
     * because mPage only advances on a reply, issuing another request would fetch the same page
     * twice.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener     = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage( View view ) {
            super.onLoadNextPage( view );
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState( recyclerView.getRecyclerView() );
                if ( state == LoadingFooter.State.Loading ) {
                    LogUtils.kLog().e( "the state is Loading, just wait.." );
                    return;
                }
                if ( hasMore ) {
                    if ( !NetworkUtils.isNetAvailable( getActivity() ) ) {
                        RecyclerViewStateUtils.setFooterViewState( getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick );
                    } else {
                        RecyclerViewStateUtils.setFooterViewState( getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null );
                        loadData( mPage );
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState( getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Filled from the arguments in onCreateView and handed to the adapter in initUI.
     */
    private AddDigestBean mAddDigestBean;

    public static SelectMyDigestBookFragment create( AddDigestBean addDigestBean ) {
        SelectMyDigestBookFragment fragment = new SelectMyDigestBookFragment();
        Bundle                     bundle   = new Bundle();
        bundle.putSerializable( "me.syririx.argument.adddigest", addDigestBean );
        fragment.setArguments( bundle );
        return fragment;
    }

    private void parseArguments() {
        if ( getArguments() != null ) {
            // The key must match the one create writes.
            mAddDigestBean = (AddDigestBean) getArguments().getSerializable( "me.syririx.argument.adddigest" );
        }
    }

    @Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_select_my_shelf_book, container, false );
        // Must run before anything touches the @Bind fields, which are null until bound.
        ButterKnife.bind( this, view );
        parseArguments();
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind( this );
    }

    @Override public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
    }

    @Override protected void initUI( View view ) {
        super.initUI( view );
        toolbar_title.setText( getString( R.string.select_digest_book ) );
        rightText.setVisibility( View.VISIBLE );
        rightText.setText( getString( R.string.new_build ) );
        rightText.setOnClickListener( this );
        dataList = new ArrayList<>();

        mAdapter = new SelectDigestBookAdapter( getActivity(), dataList,mAddDigestBean );
        // Wrapping the adapter lets the footer views used for the loading states sit below the
        // notebook rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter( mAdapter );
        recyclerView.setAdapter( mHeaderAndFooterRecyclerViewAdapter );
        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.getRecyclerView().addOnScrollListener( mOnScrollListener );
        // Kept hidden until a first-page reply comes back empty, when handleResponse shows it.
        recyclerView.getEmptyView().setVisibility( View.GONE );
        if ( recyclerView.getEmptyView() != null ) {
            TextView emptyText = (TextView) recyclerView.getEmptyView().findViewById( R.id.empty_text );
            emptyText.setText( "书架上还没有图书，新建一本吧" );
        }
        backInToolbar.setVisibility( View.GONE );
        rightText.setVisibility( View.VISIBLE );
        rightText.setText( getString( R.string.new_build ) );
        toolbar_title.setText( getString( R.string.select_digest_book ) );
        leftText.setOnClickListener( this );
        rightText.setOnClickListener( this );
        // First request; mPage is 1 here, so the reply is handled as a refresh.
        loadData( mPage );
    }

    /**
     * Resets to page 1, so the reply clears the adapter; the current items stay visible until a
     * non-empty reply replaces them.
     */
    @Override public void refresh() {
        mPage = 1;
        loadData( mPage );
    }

    /**
     * page is captured as final so the success callback judges refresh by the page actually
     * requested, not by mPage, which handleResponse advances.
     */
    private void loadData( final int page ) {
        RequestParams params = new RequestParams();
        params.addFormDataPart( "page", page );
        HttpRequest.post("http://api.digest.example/excerpt/get_notebook_by_user", params, new HttpCallback<NoteBookListResp>( getActivity() ) {
            @Override public void onRespSuccess( NoteBookListResp noteBookListResp ) {
                try {
                    // Page 0 or 1 counts as a first page, so the list is cleared before the new
                    // items are appended.
                    handleResponse( noteBookListResp, page == 0 || page == 1 );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            @Override public void onRespFailure( NoteBookListResp noteBookListResp ) {
                // Only the spinner is hidden; mPage and hasMore are unchanged, so the next attempt
                // requests the same page.
                progress.setVisibility( View.GONE );
            }

            // Chooses the loading indicator from mPage: with network the footer shows Loading;
            // without it, later pages get the retry footer and the first page shows the spinner.
            @Override public void onStart() {
                super.onStart();
                try {
                    if ( NetworkUtils.isNetAvailable( getActivity() ) ) {
                        RecyclerViewStateUtils.setFooterViewState( recyclerView.getRecyclerView(), LoadingFooter.State.Loading );
                    } else {
                        if ( mPage > 1 ) {
                            RecyclerViewStateUtils.setFooterViewState( getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick );
                        }
                        if ( mPage == 1 ) {
                            progress.setVisibility( View.VISIBLE );
                        }
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            @Override public void onFinish() {
                super.onFinish();
                try {
                    refreshComplete();
                    // After a first page succeeds mPage is 2, and after it fails mPage is still 1;
                    // both cases hide the spinner, while later pages (mPage 3 or more) leave it
                    // alone.
                    if ( mPage <= 2 ) {
                        progress.setVisibility( View.GONE );
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Only pages after the first use the footer: Normal while more may follow, TheEnd once hasMore
     * is false.
     */
    public void refreshComplete() {
        if ( mPage > 1 ) {
            RecyclerViewStateUtils.setFooterViewState( recyclerView.getRecyclerView(), hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd );
        }
    }


    private void handleResponse( NoteBookListResp noteBookListResp, boolean isRefresh ) {
        // A short final page still sets hasMore to true, so one further request that returns
        // nothing is what ends the list.
        hasMore = noteBookListResp.data != null && !Utils.isNullForList( noteBookListResp.data );
        if ( noteBookListResp.data != null && !Utils.isNullForList( noteBookListResp.data ) ) {
            if ( isRefresh ) {
                // Clearing and notifying before the append makes a refresh replace the list
                // instead of extending it.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.append( noteBookListResp.data );
            // Advanced only when items arrived, so an empty reply leaves the page number
            // unchanged.
            ++mPage;
        } else {
            if ( isRefresh ) {
                // The empty view appears only for an empty first page; an empty later page just
                // ends paging.
                recyclerView.getEmptyView().setVisibility( View.VISIBLE );
            }
        }
    }

    //新建图书
    @Override public void onClick( View v ) {
        // The right_text case opens NewDigestBookActivity, with
        // Constants.TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK stored in the intent through initArgument.
        switch ( v.getId() ) {
            case R.id.right_text:
                Intent intent = new Intent( getActivity(), NewDigestBookActivity.class );
                NewDigestBookActivity.initArgument( intent, Constants.TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK );
                startActivity( intent );
                break;
        }
    }

}
