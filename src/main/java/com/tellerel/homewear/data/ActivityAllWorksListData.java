/*
 * Pages through the works of the user uid, 10 per request. It calls worksList with the page number
 * as a string and hands the first DataBean's list to the base list source.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.WorksListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityAllWorksListData extends BaseListDataSource {

	private String uid;

	public ActivityAllWorksListData(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		WorksListBean bean = AppUtil.getApiClient(ac).worksList(uid, pageNo + "", "10");
		// Cleared first, so a null response, an empty data list or a null list all end paging; for
		// example, 7 items leave it false and 10 set it true.
		hasMore = false;
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			models.addAll(bean.getData().get(0).getList());
			// A full page of 10 may have a next one.
			hasMore = bean.getData().get(0).getList().size() >= 10;
		}
		return models;
	}

}
