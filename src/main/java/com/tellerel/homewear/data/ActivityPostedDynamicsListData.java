/*
 * Loads a user's posted dynamics ten at a time for a paged list. load fetches page pageNo and
 * collects the first data entry's items. It then posts the total count to a static label on the UI
 * thread and decides from the page size whether more exist. The context must be an Activity,
 * because the label update casts it to one.
 */
package com.tellerel.homewear.data;

import android.app.Activity;
import android.content.Context;

import com.tellerel.homewear.activity.ActivityPostedDynamicsList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DynamicListBean;
import com.dravilio.base.base.BaseListDataSource;
import com.dravilio.base.bean.NetResult;

import java.util.ArrayList;

public class ActivityPostedDynamicsListData extends BaseListDataSource {

	private String uid;

	public ActivityPostedDynamicsListData(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList load(int pageNo) throws Exception {
		// Records the requested page in the inherited field before fetching.
		this.page = pageNo;
		final ArrayList<NetResult> models = new ArrayList<NetResult>();
		final DynamicListBean bean = AppUtil.getApiClient(ac).dynamicList(uid, pageNo + "", "10");
		if (bean.getData() != null && bean.getData().size() > 0) {
			if (bean.getData().get(0).getList() != null) {
				models.addAll(bean.getData().get(0).getList());
			}
			if (bean.getData().get(0).getList() != null
					&& bean.getData().get(0).getList().size() > 0) {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
							// A null count shows the suffix alone; a closed screen has no label.
							if (ActivityPostedDynamicsList.tvCount != null) {
							ActivityPostedDynamicsList.tvCount.setText((bean.getData().get(0).getCount() == null ? ""
									: bean.getData().get(0).getCount())
											+ "条动态");
							}
					}
				});
				
				// A page shorter than the requested 10 is the last one. For example, 7 items set
				// hasMore false, while exactly 10 set it true, so one more page is tried.
				if (bean.getData().get(0).getList().size() < 10) {
					hasMore = false;
				}else{
					hasMore = true;
	
				}
		}
		}
		return models;
	}

}
