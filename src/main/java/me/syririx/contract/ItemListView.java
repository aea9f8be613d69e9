/*
 * Position-based list contract over items of type T: clear, remove, insert at a non-negative
 * index, append one or many, and read by index.
 */
package me.syririx.contract;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.util.List;

public interface ItemListView<T> {

    void clear();

    void removeAt(int position);

    void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, T item);

    void add(@NonNull T item);

    void addAll(@NonNull List<T> items);

    T get(int position);
}
