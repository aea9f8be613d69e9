/*
 * Holds an AddDigestBean passed in through the fragment arguments, inflates a layout and binds its
 * views with ButterKnife, and defines a background request that posts the bean's bookId to fetch a
 * CatalogListResponse. The static create factory writes the bean under the same argument key that
 * onCreate reads back, so the bean is in place before any request uses it.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CatalogListResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;

/**
 * 选择章节
 */
public class SelectChapterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreate; stays null when the fragment was built without
     * arguments, that is, not through create.
     */
    private AddDigestBean mAddDigestBean;

    @Override public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if ( getArguments() != null ) {
            // Reads the value with the generic get and a cast, so the key must match the one
            // create writes and the stored object must be an AddDigestBean.
            mAddDigestBean = (AddDigestBean) getArguments().get( "me.syririx.argument.adddigest" );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digest_preview, container, false);
        // Binding here and unbinding in onDestroyView keeps the bound view references tied to the
        // view's lifetime rather than the fragment's.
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
        initData();
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    private void reqCatalogs() {

        // The task is given CatalogListResponse.class, the type that onSuccess receives, and
        // start() launches the request.
        new RequestServerTask<CatalogListResponse>(CatalogListResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                // mAddDigestBean must be non-null here, otherwise reading bookId throws a
                // NullPointerException.
                map.put("bookId", mAddDigestBean.bookId);
                return HttpUtil.post("http://api.digest.example/book/get_book_menu", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected void onSuccess(CatalogListResponse catalogListResponse) {
                // Returns early only for an empty array; a null data field skips this branch.
                if ( catalogListResponse.data != null && catalogListResponse.data.length == 0 ) {
                    return;
                }
            }
        }.start();
    }

    /**
     * Stores the bean as a Serializable in the arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static SelectChapterFragment create( AddDigestBean addDigestBean ) {
        SelectChapterFragment fragment = new SelectChapterFragment();
        Bundle              bundle   = new Bundle();
        bundle.putSerializable( "me.syririx.argument.adddigest", addDigestBean );
        fragment.setArguments( bundle );
        return fragment;
    }
}
