/*
 * Supplies a group's notices to a list in one request. load asks the API client for the notices of
 * the stored group id and returns them all as a single page.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GroupNoticeBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityGroupNoticeData extends BaseListDataSource {

	private String groupId;

	public ActivityGroupNoticeData(Context context, String groupId) {
		super(context);
		this.groupId = groupId;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int page) throws Exception {
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		GroupNoticeBean res = AppUtil.getApiClient(ac).groupNotice(groupId);

		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		// The request takes no page number, so paging stops after the first load.
		hasMore = false;
		return models;
	}

}
