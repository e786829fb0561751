package com.tellerel.homewear.utils;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Local conversation settings kept by RongIM: pinning a conversation to the top of the list and
 * muting its notifications.
 */
public class OperationRong {

    public static void setConversationTop(Context context, Conversation.ConversationType conversationType, String targetId, boolean top) {
        if (context != null && RongIM.getInstance() != null && !TextUtils.isEmpty(targetId)) {
            RongIM.getInstance().setConversationToTop(conversationType, targetId, top, null);
        }
    }

    /**
     * true mutes the conversation (DO_NOT_DISTURB), false turns its notifications back on.
     */
    public static void setConverstionNotif(Context context, Conversation.ConversationType conversationType, String targetId, boolean doNotDisturb) {
        if (context != null && RongIM.getInstance() != null && !TextUtils.isEmpty(targetId)) {
            RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId,
                    doNotDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                            : Conversation.ConversationNotificationStatus.NOTIFY, null);
        }
    }
}
