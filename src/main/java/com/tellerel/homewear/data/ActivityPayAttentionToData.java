/*
 * Each load calls follow with page pageNo and size 10, keeps pageNo in the inherited page field
 * and returns the first DataBean's list. Any missing level of the response yields an empty page,
 * which also sets hasMore to false.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FollowBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * The users the current user follows, 10 per page.
 */
public class ActivityPayAttentionToData extends BaseListDataSource {

	public ActivityPayAttentionToData(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		FollowBean bean = AppUtil.getApiClient(ac).follow(pageNo + "", "10");
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			models.addAll(bean.getData().get(0).getList());
		}
		// A page shorter than the requested 10 is the last one.
		hasMore = models.size() >= 10;
		return models;
	}

}
