/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean entries
 * and a String count. parse delegates to Gson, which sets private fields by matching names. Values
 * are read-only after parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class FansListBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static FansListBean parse(String json) throws AppException {
		FansListBean model = new FansListBean();
		try {
			model = gson.fromJson(json, FansListBean.class);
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
		/**
		 * Kept as a String; null when absent.
		 */
		private String count;

		public List<ListBean> getList() {
			return list;
		}

		public String getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String type;
			private String nickname;
			private String headimage;

			public String getId() {
				return id;
			}

			public String getType() {
				return type;
			}

			public String getNickname() {
				return nickname;
			}

			public String getHeadimage() {
				return headimage;
			}
		}
	}
}
