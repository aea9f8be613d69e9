package me.syririx.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * A list fragment that loads its data only once it is both built and shown to the user (for example a
 * ViewPager page that is created in advance but not yet selected). lazyLoad() runs once per view;
 * after the view is destroyed and built again it runs again on the next showing.
 */
public abstract class BaseLazyListFragment extends BaseListFragment {

    private boolean mViewReady;
    private boolean mLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewReady = true;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        mLoaded = false;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        if (mViewReady && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad();
        }
    }

    /** Loads the list's first data; called once the view exists and the page is visible. */
    protected abstract void lazyLoad();
}
