package me.syririx.contract;

import java.util.List;

public interface LoadListView<T> {

    void setRefreshing(boolean refreshing);

    void loadData();

    /**
     * Tag, page and hasMore let each list keep its own paging state.
     */
    String getListTag();

    List<T> getItems();

    boolean hasMore();

    int getPage();

    void refresh();
}
