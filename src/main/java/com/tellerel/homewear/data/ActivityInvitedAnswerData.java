/*
 * Lists the invitations for the id passed at construction. load calls inviteList with that id
 * alone, ignores pageNo and leaves the page field unchanged. It returns every entry of data, or an
 * empty list when the response or its data is null.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.InviteListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityInvitedAnswerData extends BaseListDataSource {

	private String id;

	public ActivityInvitedAnswerData(Context context, String id) {
		super(context);
		this.id = id;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		InviteListBean res = AppUtil.getApiClient(ac).inviteList(id);
		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		// The list comes in one piece.
		hasMore = false;
		return models;
	}

}
