/*
 * Each load requests page pageNo of uid's articles from articleList, 10 per page, and returns the
 * first DataBean's list. When that list exists, it also posts the DataBean's count to the
 * activity's static tvCount. The context must be an Activity, because load casts it to reach
 * runOnUiThread.
 */
package com.tellerel.homewear.data;

import android.app.Activity;
import android.content.Context;

import com.tellerel.homewear.activity.ActivityPostedArticlesList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.ArticleListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * One user's published articles, 10 per page. The total goes into ActivityPostedArticlesList.tvCount.
 */
public class ActivityPublishedArticlesListData extends BaseListDataSource {

	private String uid;

	public ActivityPublishedArticlesListData(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		final ArrayList<NetResult> models = new ArrayList<NetResult>();
		final ArticleListBean bean = AppUtil.getApiClient(ac).articleList(uid, pageNo + "", "10");
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			// Held final so the Runnable can read the count after load has moved on.
			final ArticleListBean.DataBean data = bean.getData().get(0);
			models.addAll(data.getList());
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (ActivityPostedArticlesList.tvCount != null) {
						// A count of "3" shows "3篇文章"; a null count shows only the unit label.
						ActivityPostedArticlesList.tvCount.setText((data.getCount() == null ? "" : data.getCount()) + "篇文章");
					}
				}
			});
		}
		// A page shorter than the requested 10 is the last one.
		hasMore = models.size() >= 10;
		return models;
	}

}
