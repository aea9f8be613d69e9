/*
 * Orders excerpt orders with larger created_at values first; equal values tie.
 */
package me.syririx.utils;

import java.util.Comparator;

import me.syririx.bean.ExcerptOrder;

/**
 * 书摘列表排序器
 */
public class OrderComparator implements Comparator<ExcerptOrder>{
    @Override
    public int compare(ExcerptOrder o1, ExcerptOrder o2) {
        // For example, 5 against 3 gives -1, so 5 comes first.
        return o1.created_at == o2.created_at?0:o1.created_at > o2.created_at?-1:1;
    }
}
