/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean entries
 * and an int count. parse delegates to Gson, which matches JSON keys to field names. All values
 * are read-only after parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class FindworksListBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static FindworksListBean parse(String json) throws AppException {
		FindworksListBean model = new FindworksListBean();
		try {
			model = gson.fromJson(json, FindworksListBean.class);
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
		 * Primitive int, so an absent count reads as 0.
		 */
		private int count;

		public List<ListBean> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String title;
			private String images;
			private String headimage;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getImages() {
				return images;
			}

			public String getHeadimage() {
				return headimage;
			}
		}
	}
}
