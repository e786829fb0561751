package com.tellerel.homewear;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.*;

public class J10aProbeTest extends HomeJobsTest {
    @Test
    public void probeTabSwitchDuringLoad() throws Exception {
        View home = homeView(login(V, PW));
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.rvHomeData);
        search(home, "十甲", 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        tick(100);
        tick(1000);
        home.findViewById(R.id.radioButton3).performClick();
        Thread.sleep(1500);
        tick(100);
        System.out.println("PROBE rows in question tab: " + rows(rv).size());
        for (Object o : rows(rv)) System.out.println("PROBE " + ((com.tellerel.homewear.bean.HomeDataBean.DataBean.ListBean) o).getTitle());
    }
}
