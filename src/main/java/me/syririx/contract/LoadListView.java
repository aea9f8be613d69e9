package me.syririx.contract;

import java.util.List;

public interface LoadListView<T> {

    void setEditMode(boolean editMode);

    void removeSelectedBooks();

    /**
     * Ids of the selected books, as a JSON array string.
     */
    String getSelectedBookIds();

    List<T> getSelectedBooks();

    boolean isEditMode();

    int getReadingState();

    void refresh();
}
