/*
 * Fetches the whole group invitation list in one call. load ignores the page it is given, adds
 * every entry of data and always reports that there are no more pages.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GroupInvitationBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityGroupInvitationData extends BaseListDataSource {

	public ActivityGroupInvitationData(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int page) throws Exception {
		// The parameter named page hides the inherited page field, so load leaves that field
		// unchanged.
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		GroupInvitationBean res = AppUtil.getApiClient(ac).groupUsernameInvitation();
		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		hasMore = false;
		return models;
	}

}
