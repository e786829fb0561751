// Stand-in for RongCloud IM's ConversationListFragment: the in-memory conversations as "title: last message" rows; a tap starts that conversation through RongIM.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getContext(), c.getConversationType(), c.getTargetId(), title(c));
            }
        });
        RongIM.getInstance().addConversationObserver(refresh);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationObserver(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(RongIM.getInstance().getConversationList());
        adapter.clear();
        for (Conversation c : shown) {
            // Only text messages show content here; RongCloud's list also shows a summary for
            // other message types, plus the time and unread count.
            String last = c.getLatestMessage() instanceof TextMessage ? ((TextMessage) c.getLatestMessage()).getContent() : "";
            adapter.add(title(c) + ": " + last);
        }
    }

    private static String title(Conversation c) {
        String name = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(c.getTargetId());
            if (group != null) name = group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(c.getTargetId());
            if (user != null) name = user.getName();
        }
        if (name == null) name = c.getConversationTitle();
        return name != null ? name : c.getTargetId();
    }
}
