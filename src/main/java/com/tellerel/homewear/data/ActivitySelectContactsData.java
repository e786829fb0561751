/*
 * Returns the friend search result for the current search text as one unpaged list. setParams
 * changes that text for later loads.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivitySelectContactsData extends BaseListDataSource {

	/**
	 * Read on every load, so setParams must be called before the reload it is meant to affect.
	 */
	private String search = "";

	public ActivitySelectContactsData(Context context) {
		super(context);
	}

	public void setParams(String search) {
		this.search = search;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		MyFriendsBean res = AppUtil.getApiClient(ac).inquireFriend(search);

		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		hasMore = false;
		return models;
	}

}
