/*
 * Plain holder for a reply that carries a list of Banner items in activity.
 */
package me.syririx.net.response;

import java.util.List;

import me.syririx.model.Banner;

public class BannerIndexResponse {
    public List<Banner> activity;
}
