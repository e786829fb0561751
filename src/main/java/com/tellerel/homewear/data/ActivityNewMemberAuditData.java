/*
 * Feeds a list with the members awaiting approval in one group, fetched in a single API call on
 * each load.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.NewMemberAuditBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityNewMemberAuditData extends BaseListDataSource {

	private String group_id;

	public ActivityNewMemberAuditData(Context context, String group_id) {
		super(context);
		this.group_id = group_id;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int page) throws Exception {
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		NewMemberAuditBean res = AppUtil.getApiClient(ac).newCheckPending(group_id);

		// A null response or null data list gives an empty page instead of an error.
		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		// Set false so the list never asks for a further page.
		hasMore = false;
		return models;
	}

}
