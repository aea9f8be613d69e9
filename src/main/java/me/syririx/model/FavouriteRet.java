/*
 * Result of a favourite action: the user, target, flag, remote id and creation time.
 */
package me.syririx.model;

public class FavouriteRet extends BaseModel {
    public long user_id;
    public long target_id;
    public String flag;
    public long remote_id;
    public String created_at;
}
