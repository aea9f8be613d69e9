package me.syririx.base;

import me.syririx.contract.LoadListView;

/**
 * Stays abstract, so each subclass must implement every LoadListView method.
 */
public abstract class BaseListFragment extends BaseFragment implements LoadListView {

    /**
     * Reloads the list without showing the loading state.
     */
    public abstract void refreshSilently();
}
