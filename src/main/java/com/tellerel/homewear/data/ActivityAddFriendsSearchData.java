package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.SearchUserListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * Users whose name matches the search term, 10 per page (the page size the server uses).
 */
public class ActivityAddFriendsSearchData extends BaseListDataSource {

	/** Empty until the user searches, so the first load sends "" rather than null. */
	private String search = "";

	public ActivityAddFriendsSearchData(Context context) {
		super(context);
	}

	/** The term is used from the next refresh on. */
	public void setParam(String search) {
		this.search = search;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		SearchUserListBean bean = AppUtil.getApiClient(ac).searchUserList(search, pageNo + "");
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			models.addAll(bean.getData().get(0).getList());
		}
		// A page shorter than 10 is the last one.
		hasMore = models.size() >= 10;
		return models;
	}

}
