/*
 * Answers RongIM's user and group lookups from two in-memory maps that callers fill through
 * setUserInfo and setGroupInfo. BaseAppContext.onCreate calls init after RongIM.init, and the
 * constructor then registers this object as both providers.
 */
package com.tellerel.homewear.app;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;

public class SealAppContext implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static SealAppContext sealAppContext;
    private Context mContext;
    /**
     * Keyed by id; a repeated put replaces the earlier entry, and nothing here removes entries.
     */
    private LinkedHashMap<String, UserInfo> mUserInfoCache;
    private LinkedHashMap<String, Group> mGroupInfoCache;

    public SealAppContext(Context mContext) {
        this.mContext = mContext;
        mUserInfoCache = new LinkedHashMap<>();
        mGroupInfoCache = new LinkedHashMap<>();
        initListener();
    }

    public static void init(Context mContext) {
        // Only the first call creates the instance; later calls ignore their context.
        if (sealAppContext == null) {
            synchronized (SealAppContext.class) {
                if (sealAppContext == null) {
                    sealAppContext = new SealAppContext(mContext);
                }
            }
        }
    }

    public static SealAppContext getInstance() {
        return sealAppContext;
    }

    public Context getContext() {
        return mContext;
    }


    @Override
    public Group getGroupInfo(String groupId) {
        // Null for any id never passed to setGroupInfo.
        return mGroupInfoCache.get(groupId);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return mUserInfoCache.get(userId);
    }

    private void initListener() {
        //设置群组信息提供者。
        RongIM.setGroupInfoProvider(this, true);
        //设置用户信息提供者。
        RongIM.setUserInfoProvider(this, true);

    }

    public void setUserInfo(String mUserId, UserInfo mUserInfo) {
        mUserInfoCache.put(mUserId, mUserInfo);
        // Also hands the entry to the IM kit's RongUserInfoManager, not only to this map.
        RongUserInfoManager.getInstance().setUserInfo(mUserInfo);
    }

    public void setGroupInfo(String mGroupId, Group mGroup) {
        mGroupInfoCache.put(mGroupId, mGroup);
        RongUserInfoManager.getInstance().setGroupInfo(mGroup);
    }

}
