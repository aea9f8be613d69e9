/*
 * Keeps track of which external accounts the user has bound, as a JSON array of BindAccount
 * entries in UserPrefs. Each list method reads the stored string anew through Treasure and parses
 * it with Gson; add and remove then write the whole list back, so nothing is held between calls.
 * Malformed JSON is swallowed: lookups answer false, "0" or 0, and writes leave the stored string
 * as it was. Mobile binding is a separate status string, not part of the list.
 */
package me.syririx.component.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.model.BindAccount;
import me.syririx.util.ListUtils;

/**
 * Bound third-party accounts are kept as a JSON list in {@link UserPrefs}.
 */
public class BindAccountManager {

    /**
     * Matches on the from field ignoring case, so "ab" finds an entry stored as "AB"; an empty or
     * null from is never bound.
     */
    public boolean isBound(String from) {
        try {
            if (TextUtils.isEmpty(from)) {
                return false;
            }

            String json = Treasure.get(App.getInstance(), UserPrefs.class).getBindAccountList();
            if (!TextUtils.isEmpty(json)) {
                List<BindAccount> list = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<BindAccount>>() {
                        }.getType());
                if (!ListUtils.isListEmpty(list)) {
                    for (BindAccount account : list) {
                        if (from.equalsIgnoreCase(account.from)) {
                            return true;
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
        }

        return false;
    }

    /**
     * Appends without checking for an entry with the same from, so repeated calls store duplicates
     * and lookups by from see only the first of them. An empty stored string starts a new list.
     */
    public void addAccount(@NonNull String from, String id) {
        try {
            List<BindAccount> list;
            UserPrefs prefs = Treasure.get(App.getInstance(), UserPrefs.class);
            String json = prefs.getBindAccountList();
            if (!TextUtils.isEmpty(json)) {
                list = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<BindAccount>>() {
                        }.getType());
                list.add(new BindAccount(from, id));
                prefs.setBindAccountList(new Gson().toJson(list));
            } else {
                list = new ArrayList<>();
                list.add(new BindAccount(from, id));
                prefs.setBindAccountList(new Gson().toJson(list));
            }

        } catch (JsonSyntaxException e) {
        }
    }

    /**
     * Only the first entry whose id equals the argument is removed. The list is written back even
     * when nothing matched.
     */
    public void removeAccount(@NonNull String id) {
        try {
            UserPrefs prefs = Treasure.get(App.getInstance(), UserPrefs.class);
            String json = prefs.getBindAccountList();
            if (!TextUtils.isEmpty(json)) {
                List<BindAccount> list = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<BindAccount>>() {
                        }.getType());
                if (!ListUtils.isListEmpty(list)) {
                    int idx = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).id, id)) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1) {
                        list.remove(idx);
                    }
                    prefs.setBindAccountList(new Gson().toJson(list));
                }
            }
        } catch (JsonSyntaxException e) {
        }
    }

    /**
     * Returns "0" when from is not bound or the JSON cannot be parsed, otherwise the id of the
     * first entry whose from matches ignoring case; a stored entry with from "AB" and id "7" gives
     * "7" for from "ab". The list is parsed twice, once inside isBound.
     */
    public String getBindAccountId(String from) {
        try {
            if (!isBound(from)) {
                return "0";
            }

            String json = Treasure.get(App.getInstance(), UserPrefs.class).getBindAccountList();
            if (!TextUtils.isEmpty(json)) {
                List<BindAccount> list = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<BindAccount>>() {
                        }.getType());
                if (!ListUtils.isListEmpty(list)) {
                    for (BindAccount account : list) {
                        if (from.equalsIgnoreCase(account.from)) {
                            return account.id;
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
        }
        return "0";
    }

    /**
     * Counts every stored entry, duplicates included; an empty stored string counts as 0.
     */
    public int getBindCount() {
        try {
            String json = Treasure.get(App.getInstance(), UserPrefs.class).getBindAccountList();
            if (!TextUtils.isEmpty(json)) {
                List<BindAccount> list = new Gson().fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<BindAccount>>() {
                        }.getType());

                return list.size();
            }
        } catch (JsonSyntaxException e) {
        }
        return 0;
    }

    /**
     * Only the exact string "0" means unbound; null or any other value counts as bound.
     */
    public boolean isMobileBound() {
        String status = Treasure.get(App.getInstance(), UserPrefs.class).getMobileBindStatus();
        if ("0".equals(status)) {
            return false;
        }
        return true;
    }
}
