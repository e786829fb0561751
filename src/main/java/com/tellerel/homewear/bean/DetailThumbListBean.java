/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean entries
 * of nickname and headimage plus an int count. parse delegates to Gson, which matches keys to
 * field names.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class DetailThumbListBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static DetailThumbListBean parse(String json) throws AppException {
		DetailThumbListBean model = new DetailThumbListBean();
		try {
			model = gson.fromJson(json, DetailThumbListBean.class);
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
		 * Primitive int; 0 when the key is absent.
		 */
		private int count;

		public List<ListBean> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String nickname;
			private String headimage;

			public String getNickname() {
				return nickname;
			}

			public String getHeadimage() {
				return headimage;
			}
		}
	}
}
