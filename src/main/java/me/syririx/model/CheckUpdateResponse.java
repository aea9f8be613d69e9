/*
 * Response to an update check. It tells whether an update is needed or must be installed, and
 * carries the new version, its download address, the release notes and the release time as a long.
 */
package me.syririx.model;

import java.io.Serializable;

import me.syririx.net.BaseResponse;

public class CheckUpdateResponse extends BaseResponse {
    public CheckUpdate data;
    public static class CheckUpdate implements Serializable {
        public boolean mustUpdate;
        public boolean needUpdate;
        public String newVersion;
        public String downloadUrl;
        public String whatsNew;
        public long releaseDate;
    }
}
