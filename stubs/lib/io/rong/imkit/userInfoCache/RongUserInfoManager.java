// Stand-in for RongCloud IM's RongUserInfoManager: the user and group info cache (it never asks the providers); a change redraws the conversation views.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    public Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && users.put(info.getUserId(), info) != info) RongIM.getInstance().changed();
    }

    public void setGroupInfo(Group group) {
        if (group != null && groups.put(group.getId(), group) != group) RongIM.getInstance().changed();
    }
}
