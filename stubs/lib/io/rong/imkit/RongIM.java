// Stand-in for RongCloud IM's RongIM: no server; the session, user/group info, conversations and messages live in memory, and starting a chat records the conversation (getOpenedConversations) instead of opening a screen.
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;

    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> doNotDisturb = new HashSet<>();
    private final List<Conversation> opened = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();
    private String currentUserId;
    private UserInfo currentUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** An empty token is incorrect; otherwise the user id is the token's part after its last ':'. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            callback.onTokenIncorrect();
            return;
        }
        // RongCloud's server maps a token to the user it was issued for; here any non-empty token
        // connects, and the callback runs before connect returns.
        String userId = token.substring(token.lastIndexOf(':') + 1);
        INSTANCE.currentUserId = userId;
        callback.onSuccess(userId);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) currentUserId = userInfo.getUserId();
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    /** Messages stay on this device, so there is nothing to attach the sender's info to. */
    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    /** The cache first, then the provider (kept in the cache when the provider was set with caching). */
    public UserInfo getUserInfo(String userId) {
        // On a cache miss the provider is called right here on the caller's thread. RongCloud's
        // cache calls it in the background and returns null until the info arrives.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (cacheUserInfo) RongUserInfoManager.getInstance().setUserInfo(info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (cacheGroupInfo) RongUserInfoManager.getInstance().setGroupInfo(group);
        }
        return group;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = obtain(type, targetId);
        if (title != null) conversation.setConversationTitle(title);
        opened.add(conversation);
        changed();
    }

    /** Every conversation started so far, oldest first. */
    public List<Conversation> getOpenedConversations() {
        return opened;
    }

    public Conversation getLastOpenedConversation() {
        return opened.isEmpty() ? null : opened.get(opened.size() - 1);
    }

    /** Pinned first, then the most recent. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations) if (c.isTop()) list.add(c);
        for (Conversation c : conversations) if (!c.isTop()) list.add(c);
        return list;
    }

    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
        return list;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) callback.onError(message, RongIMClient.ErrorCode.PARAMETER_ERROR);
            return;
        }
        // The callbacks below run before this method returns, on the caller's thread; the
        // RongCloud SDK calls them later, once the server has answered.
        message.setSenderUserId(currentUserId);
        if (callback != null) callback.onAttached(message);
        messages.add(message);
        Conversation conversation = obtain(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message.getContent());
        conversations.remove(conversation);
        conversations.add(0, conversation);
        changed();
        if (callback != null) callback.onSuccess(message);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        callback.onSuccess(find(type, targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        obtain(type, targetId).setTop(isTop);
        changed();
        if (callback != null) callback.onSuccess(true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(doNotDisturb.contains(type + "/" + targetId)
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) doNotDisturb.add(type + "/" + targetId);
        else doNotDisturb.remove(type + "/" + targetId);
        if (callback != null) callback.onSuccess(status);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        messages.removeAll(getMessages(type, targetId));
        Conversation conversation = find(type, targetId);
        if (conversation != null) conversation.setLatestMessage(null);
        changed();
        if (callback != null) callback.onSuccess(true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = find(type, targetId);
        if (conversation != null) conversations.remove(conversation);
        changed();
        if (callback != null) callback.onSuccess(true);
    }

    /** Ends the session: the user, conversations, messages and settings are dropped (the opened record stays). */
    public void logout() {
        // RongCloud's logout disconnects and stops push while the local conversations and messages
        // stay stored; here they are cleared from memory instead.
        currentUserId = null;
        currentUserInfo = null;
        conversations.clear();
        messages.clear();
        doNotDisturb.clear();
        changed();
    }

    /** Run after each change of the conversations (ConversationListFragment refreshes with it). */
    public void addConversationObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeConversationObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** Views showing conversations redraw: their messages or the names they show changed. */
    public void changed() {
        for (Runnable r : new ArrayList<>(observers)) r.run();
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        return null;
    }

    private Conversation obtain(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.add(0, conversation);
        }
        return conversation;
    }
}
