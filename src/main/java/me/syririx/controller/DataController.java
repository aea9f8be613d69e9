/*
 * Static helpers that strip from a list of Book, Excerpt or BookComment items each element whose
 * id matches an item in a second list. The three methods share one shape. If Utils.isNullForList
 * holds for the removal list, the data list comes back as is; if it holds for the data list, null
 * is returned. Otherwise the data list is changed in place and the same list is returned. Null
 * entries in either list are skipped.
 */
package me.syririx.controller;

import java.util.List;

import me.syririx.bean.Book;
import me.syririx.bean.BookComment;
import me.syririx.bean.Excerpt;
import me.syririx.utils.Utils;

public class DataController {

    public DataController() {
    }

    public static List<Book> getValidDataList(List<Book> needRemoveList, List<Book> dataList) {
        if (Utils.isNullForList(needRemoveList)) {
            return dataList;
        }
        if (Utils.isNullForList(dataList)) {
            return null;
        }
        try {
            for (Book needRemoveData : needRemoveList) {
                for (Book b : dataList) {
                    // Matching is by id, not by object identity, so any removal item with the same
                    // id counts as a match.
                    if (needRemoveData != null && b != null && needRemoveData.id == b.id) {
                        // Breaking right after the remove stops the for-each before it steps over
                        // the changed list, so each removal item takes out at most one entry.
                        // Example: data ids [3, 5, 3] with removal ids [3] leave [5, 3].
                        dataList.remove(b);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
        catch (Throwable e) {
            throw e;
        }
        return dataList;
    }

    /**
     * Same rules as getValidDataList, applied to Excerpt items.
     */
    public static List<Excerpt> getValidExcerptList(List<Excerpt> needRemoveList, List<Excerpt> dataList) {
        if (Utils.isNullForList(needRemoveList)) {
            return dataList;
        }
        if (Utils.isNullForList(dataList)) {
            return null;
        }
        try {
            for (Excerpt needRemoveData : needRemoveList) {
                for (Excerpt b : dataList) {
                    if (needRemoveData != null && b != null && needRemoveData.id == b.id) {
                        dataList.remove(b);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
        catch (Throwable e) {
            throw e;
        }
        return dataList;
    }

    /**
     * Same rules as getValidDataList, applied to BookComment items.
     */
    public static List<BookComment> getValidBookCommentList(List<BookComment> needRemoveList, List<BookComment> dataList) {
        if (Utils.isNullForList(needRemoveList)) {
            return dataList;
        }
        if (Utils.isNullForList(dataList)) {
            return null;
        }
        try {
            for (BookComment needRemoveData : needRemoveList) {
                for (BookComment b : dataList) {
                    if (needRemoveData != null && b != null && needRemoveData.id == b.id) {
                        dataList.remove(b);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            throw e;
        }
        catch (Throwable e) {
            throw e;
        }
        return dataList;
    }
}
