/*
 * Each load sends only the page number to letterList and returns every entry of data directly, not
 * a nested list. It does not store pageNo in the page field.
 */
package com.tellerel.homewear.data;

import android.content.Context;

import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.LetterListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * Letters from strangers, one row per sender, 10 per page.
 */
public class ActivityStrangeLettersData extends BaseListDataSource {

	public ActivityStrangeLettersData(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		ArrayList<NetResult> models = new ArrayList<NetResult>();
		LetterListBean res = AppUtil.getApiClient(ac).letterList(pageNo + "");
		if (res != null && res.getData() != null) {
			models.addAll(res.getData());
		}
		// Ten or more entries are taken as a full page that may have a next one; fewer end paging.
		hasMore = models.size() >= 10;
		return models;
	}

}
