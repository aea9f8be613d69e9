/*
 * Update-check reply whose payload is a nested Version holding release notes, a version name, a
 * release date, a download URL and two update flags.
 */
package me.syririx.response;

import java.io.Serializable;

import me.syririx.response.base.BaseResp;

/**
 * API检测升级返回值
 */
public class CheckVersionResp extends BaseResp<CheckVersionResp.Version> {
    public static class Version implements Serializable {
        public String whatsNew;
        public String newVersion;
        public long releaseDate;
        public String downloadUrl;
        public int needUpdate;
        public int mustUpdate;
    }
}
