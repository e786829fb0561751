/*
 * Parses a works list: data holds DataBean pages, each with a count string and a list of ListBean
 * works (id, title, images). parse maps the JSON through gson; ActivityAllWorksListData reads the
 * first page's list.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class WorksListBean extends NetResult {

	/**
	 * An empty input yields null; a syntax error is printed and rethrown as AppException.
	 */
	public static WorksListBean parse(String json) throws AppException {
		WorksListBean model = new WorksListBean();
		try {
			model = gson.fromJson(json, WorksListBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean extends NetResult {

		private List<ListBean> list;
		private String count;

		public List<ListBean> getList() {
			return list;
		}

		public String getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String title;
			private String images;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getImages() {
				return images;
			}
		}
	}
}
