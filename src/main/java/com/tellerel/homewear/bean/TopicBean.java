/*
 * Parses a topic response. data holds DataBean groups, each with a title and a list of ListBean
 * items carrying a title, a description and a check flag. parse maps the JSON through gson and
 * wraps syntax errors in AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class TopicBean extends NetResult {

	public static TopicBean parse(String json) throws AppException {
		TopicBean model = new TopicBean();
		try {
			model = gson.fromJson(json, TopicBean.class);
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
		private String title;

		public List<ListBean> getList() {
			return list;
		}

		public String getTitle() {
			return title;
		}

		public static class ListBean extends NetResult {

			private String title;
			private String des;
			/**
			 * This is the one writable field: gson sets it from the JSON or leaves it false, and
			 * setCheck lets callers flip it afterwards.
			 */
			private boolean check;

			public String getTitle() {
				return title;
			}

			public String getDes() {
				return des;
			}

			public boolean isCheck() {
				return check;
			}

			public void setCheck(boolean check) {
				this.check = check;
			}
		}
	}
}
