/*
 * Each load fetches page pageNo of uid's questions and copies the first DataBean's list into the
 * result. When that list exists, it also posts the DataBean's count to the activity's static
 * label. The context must be an Activity, since it is cast to one to reach runOnUiThread.
 */
package com.tellerel.homewear.data;

import android.app.Activity;
import android.content.Context;

import com.tellerel.homewear.activity.ActivityAnswerQuestionsList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.QuestionListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

/**
 * One user's answered questions, 10 per page. The total goes into ActivityAnswerQuestionsList.tvCount.
 */
public class ActivityAnswerQuestionsListData extends BaseListDataSource {

	private String uid;

	public ActivityAnswerQuestionsListData(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		this.page = pageNo;
		final ArrayList<NetResult> models = new ArrayList<NetResult>();
		final QuestionListBean bean = AppUtil.getApiClient(ac).questionList(uid, pageNo + "", "10");
		if (bean != null && bean.getData() != null && bean.getData().size() > 0
				&& bean.getData().get(0).getList() != null) {
			// Declared final so the posted Runnable can still read its count after load has
			// returned.
			final QuestionListBean.DataBean data = bean.getData().get(0);
			models.addAll(data.getList());
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (ActivityAnswerQuestionsList.tvCount != null) {
						// A null count still shows the unit label: null gives "个回答" and "12" gives
						// "12个回答".
						ActivityAnswerQuestionsList.tvCount.setText((data.getCount() == null ? "" : data.getCount()) + "个回答");
					}
				}
			});
		}
		// A page shorter than the requested 10 is the last one.
		hasMore = models.size() >= 10;
		return models;
	}

}
