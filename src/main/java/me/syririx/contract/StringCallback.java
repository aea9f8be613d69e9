package me.syririx.contract;

import android.support.annotation.NonNull;

/**
 * Callback.
 */
public interface StringCallback {

    void onSearch(@NonNull String result);

    /**
     * Failures always carry a non-null message, just like successful results.
     */
    void onFailure(@NonNull String errorMsg);
}
