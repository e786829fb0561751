/*
 * Each load fetches page pageNo of fans with size 10, returns the first DataBean's list and posts
 * its count to ActivityFans.tvCount on the UI thread. The context must be an Activity for the cast
 * before runOnUiThread.
 */
package com.tellerel.homewear.data;

import android.app.Activity;
import android.content.Context;

import com.tellerel.homewear.activity.ActivityFans;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FansListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * The current user's fans, 10 per page. The total goes into ActivityFans.tvCount.
 */
public class ActivityFansData extends BaseListDataSource {

	public ActivityFansData(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		final ArrayList<NetResult> models = new ArrayList<NetResult>();
		final FansListBean bean = AppUtil.getApiClient(ac).fans(pageNo + "", "10");
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			final FansListBean.DataBean data = bean.getData().get(0);
			models.addAll(data.getList());
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (ActivityFans.tvCount != null) {
						// A count of "8" shows "8位粉丝"; a null count shows only the unit label.
						ActivityFans.tvCount.setText((data.getCount() == null ? "" : data.getCount()) + "位粉丝");
					}
				}
			});
		}
		// A page shorter than the requested 10 is the last one.
		hasMore = models.size() >= 10;
		return models;
	}

}
