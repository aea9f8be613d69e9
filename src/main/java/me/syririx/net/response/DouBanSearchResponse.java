/*
 * Book search reply: DouBanBook results, with count, start and total kept as strings.
 */
package me.syririx.net.response;

import java.util.List;

import me.syririx.model.DouBanBook;

public class DouBanSearchResponse {
    public String count;
    public String start;
    public String total;
    public List<DouBanBook> books;
}
