/*
 * Manages bound social accounts stored in PersistenceUtils as a string that Gson parses into a
 * List<BindAccount>. Methods load the whole list, work on it in memory and store it back whole
 * with setBindingData; platforms match on from, ignoring case. A JsonParseException from
 * unreadable data is caught, so lookups report false or 0 and changes are dropped.
 */
package me.syririx.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.syririx.bean.BindAccount;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Utils;

/**
 * 绑定帐号控制器，提供绑定帐号的统一操作方法
 */
public class BindAccountController {

    /**
     * 设置绑定的帐号
     *
     * @param bindAccounts 绑定帐号列表
     */
    public void setBindAccountDatas(List<BindAccount> bindAccounts) {
        // Whole-list replacement: the cache is cleared and then the given list is stored, the same
        // order used by the other writes of existing data.
        PersistenceUtils.clearBindingDataCache();
        PersistenceUtils.setBindingData(bindAccounts);
    }

    /**
     * 查找指定平台是否被绑定
     *
     * @param from 平台名称
     * @return true：已绑定，false：未绑定
     */
    public boolean findBoundStatus(String from) {
        try {
            // A null or empty platform name is never reported as bound, and storage is not read
            // for it.
            if (!TextUtils.isEmpty(from)) {
                String data = PersistenceUtils.getBindingData();

                if (!TextUtils.isEmpty(data)) {
                    Gson g = new Gson();
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // BindAccount objects rather than maps.
                    List<BindAccount> mFetchDatas = g.fromJson(data, new TypeToken<List<BindAccount>>() {
                    }.getType());

                    if (!Utils.isNullForList(mFetchDatas)) {
                        for (BindAccount bindAccount : mFetchDatas) {
                            // Case-insensitive: a stored from of "Abc" matches a query of "aBC";
                            // entries with a null from never match.
                            if (from.equalsIgnoreCase(bindAccount.from)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (JsonParseException e) {
        }

        // Also reached after a parse failure, so unreadable data counts as not bound.
        return false;
    }

    /**
     * 添加被绑定的帐号
     *
     * @param id   帐号ID
     * @param from 平台名称
     */
    public void addBoundAccount(long id, String from) {
        try {
            String data = PersistenceUtils.getBindingData();

            // With existing data the new entry is appended with no check for the same id or
            // platform, so adding the same account twice stores two entries.
            if (!TextUtils.isEmpty(data)) {
                Gson g = new Gson();
                List<BindAccount> mFetchDatas = g.fromJson(data, new TypeToken<List<BindAccount>>() {
                }.getType());
                mFetchDatas.add(new BindAccount(id, from));
                PersistenceUtils.clearBindingDataCache();
                PersistenceUtils.setBindingData(mFetchDatas);
            } else {
                List<BindAccount> mFetchDatas = new ArrayList<BindAccount>();
                mFetchDatas.add(new BindAccount(id, from));
                PersistenceUtils.setBindingData(mFetchDatas);
            }
        } catch (JsonParseException e) {
        }
    }

    /**
     * 移除指定帐号
     *
     * @param id 帐号ID
     */
    public void removeBoundAccount(long id) {
        try {
            String data = PersistenceUtils.getBindingData();

            if (!TextUtils.isEmpty(data)) {
                Gson g = new Gson();
                List<BindAccount> mFetchDatas = g.fromJson(data, new TypeToken<List<BindAccount>>() {
                }.getType());

                if (!Utils.isNullForList(mFetchDatas)) {
                    int pos = -1;
                    for (int i = 0; i < mFetchDatas.size(); i++) {
                        // Only the first entry with the id is removed: stored ids [5, 7, 5] with
                        // id 5 leave [7, 5].
                        if (mFetchDatas.get(i).id == id) {
                            pos = i;
                            break;
                        }
                    }

                    if (pos != -1) {
                        mFetchDatas.remove(pos);
                    }

                    //重新更新数据
                    PersistenceUtils.clearBindingDataCache();
                    // Written back even when no id matched, so the stored list is rewritten
                    // unchanged.
                    PersistenceUtils.setBindingData(mFetchDatas);
                }
            }
        } catch (JsonParseException e) {
        }
    }

    /**
     * 获取指定平台帐号ID
     *
     * @param from 平台名
     * @return ID
     */
    public long getBoundId(String from) {
        try {
            // findBoundStatus checks the same platform first, which returns false for a null or
            // empty from before equalsIgnoreCase could be called on it.
            if (findBoundStatus(from)) {
                String data = PersistenceUtils.getBindingData();

                if (!TextUtils.isEmpty(data)) {
                    Gson g = new Gson();
                    List<BindAccount> mFetchDatas = g.fromJson(data, new TypeToken<List<BindAccount>>() {
                    }.getType());

                    if (!Utils.isNullForList(mFetchDatas)) {
                        for (BindAccount bindAccount : mFetchDatas) {
                            if (from.equalsIgnoreCase(bindAccount.from)) {
                                // When several entries share a platform, the first matching
                                // entry's id is returned.
                                return bindAccount.id;
                            }
                        }
                    }
                }
            }
        } catch (JsonParseException e) {
        }

        // 0 covers not bound, an empty platform name and unreadable data alike.
        return 0;
    }

    /**
     * 获取已经绑定社交帐号的大小
     *
     * @return int - 默认0
     */
    public int getSocialAccountBoundSize() {
        int msgRedNumber = 0;
        try {
            String data = PersistenceUtils.getBindingData();

            if (!TextUtils.isEmpty(data)) {
                Gson g = new Gson();
                List<BindAccount> mFetchDatas = g.fromJson(data, new TypeToken<List<BindAccount>>() {}.getType());

                // Counts every stored entry, duplicates included, not distinct platforms.
                msgRedNumber = mFetchDatas.size();
            }
        } catch (JsonParseException e) {

        }
        return msgRedNumber;
    }


    /**
     * 查询是否绑定手机
     *
     * @return true：已绑定，false：未绑定
     */
    public boolean isMobileBound() {
        // Read directly from PersistenceUtils; the bound-account list plays no part.
        return PersistenceUtils.getMobileBindStatus();
    }


}
