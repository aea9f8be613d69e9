/*
 * Export record for a book: access key, title, share URL and an int update time.
 */
package me.syririx.bean;

public class ExportLog extends BaseBean {

    public int book_id;
    public String access_key;
    public String title;
    public String share_url;
    public int updated_at;

}
