package me.syririx.contract;

import android.support.annotation.NonNull;

/**
 * Callback.
 */
public interface StringCallback {

    void onSearch(@NonNull String keyword);

    /**
     * A search by a scanned ISBN; like the keyword, it is never null.
     */
    void onSearchIsbn(@NonNull String isbn);
}
