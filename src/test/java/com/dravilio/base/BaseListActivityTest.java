/*
 * Checks refresh and paging of a list screen from end to end. A user registered and logged in
 * through the backend publishes twelve posts, and the posted-posts screen opens for that user. The
 * test reads rows and footer text straight from the list's adapter. Selecting the last loaded row
 * loads the next page, and a further selection past the end leaves the no-more footer. A downward
 * drag from the top reloads the first page.
 */
package com.dravilio.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.homewear.AppTestBase;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPostedDynamicsList;
import com.tellerel.homewear.bean.DynamicListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BaseListActivity's refresh and paging, on a real list screen of the app. */
public class BaseListActivityTest extends AppTestBase {

    private static List<String> rows(ListView list) {
        // The list's adapter is a HeaderViewListAdapter, so its count includes the header and
        // footer views; the wrapped adapter holds only the data rows, whose items are cast to the
        // post bean to read each title.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) l.add(((DynamicListBean.DataBean.ListBean) a.getItem(i)).getTitle());
        return l;
    }

    private static String footer(ListView list) {
        // The footer is the last position of the outer adapter. Building that view with a null
        // convertView and casting it to TextView gives the footer's current text.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // DOWN at the first y, then MOVE events, then UP at the last y: i runs 0..3, and for i = 3
        // ys[min(3, 2)] is toY. Events are stamped 10 ms apart, all with x 50.
        float[] ys = {fromY, fromY + 20, toY};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[Math.min(i, ys.length - 1)], 0));
        }
        // Runs what the gesture posted on the main looper, so the refresh starts before the caller
        // waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshShowsPageOneTheEndLoadsPageTwoAndPagingStopsWhenNoMore() throws Exception {
        registerUser("13900020101", "pw", "分页用户");
        JsonObject s = JsonParser.parseString(post("/api/login/login", "mobile", "13900020101", "password", "pw"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        String uid = s.getAsJsonObject("user").get("userId").getAsString(), token = s.get("access_token").getAsString();
        for (int i = 1; i <= 12; i++) post("/api/circle/publish", "uid", uid, "access_token", token, "type", "1", "title", "分页动态" + i);
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        Activity a = launch(ActivityPostedDynamicsList.class, extras);
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView);
        ListView list = ptr.getRefreshableView();

        // Ten rows is the first page, newest first, so the last post published (12) is row 0; the
        // count view reports all twelve.
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("分页动态12", rows(list).get(0));
        assertEquals("加载更多", footer(list));
        assertEquals("12条动态", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());

        // Selecting the tenth row, the last of page one, makes the list load page two; the two
        // further rows end with the oldest post, 1.
        list.setSelection(9);
        waitUntil(() -> rows(list).size() == 12);
        assertEquals("分页动态1", rows(list).get(11));
        assertEquals("没有更多了", footer(list));
        // Selecting the last row once more must not request another page: the footer keeps its
        // no-more text.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多了", footer(list));

        // Back at the first row, the drag moves 390 pixels down. The wait needs both ten rows and
        // the load-more footer, so the reload has replaced the twelve rows with page one.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(ptr, 10, 400);
        waitUntil(() -> rows(list).size() == 10 && footer(list).equals("加载更多"));
        assertEquals("分页动态12", rows(list).get(0));
    }
}
