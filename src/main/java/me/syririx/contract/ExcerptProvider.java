/*
 * Contract for an object that holds a DoExcerpt which others read and replace; replacements must
 * not be null.
 */
package me.syririx.contract;

import android.support.annotation.NonNull;

import me.syririx.model.DoExcerpt;

public interface ExcerptProvider {

    DoExcerpt getExcerpt();

    void setExcerpt(@NonNull DoExcerpt doExcerpt);
}
