/*
 * Holds lists of Excerpt, UserInfo and Banner items plus one Book, all as public fields with no
 * logic of their own.
 */
package me.syririx.net.response;

import java.util.List;

import me.syririx.model.Banner;
import me.syririx.model.Book;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;

public class FineDiscoveryResponse {
    public List<Excerpt> excerpt;
    public List<UserInfo> user;
    public List<Banner> activity;
    public Book book;
}
