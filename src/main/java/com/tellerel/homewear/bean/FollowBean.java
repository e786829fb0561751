/*
 * Decodes a response whose data array holds DataBean entries, each with a list of ListBean items
 * of id, type, nickname and headimage. parse passes the string to Gson, which fills fields by
 * name. There is no count at this level, only the list.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class FollowBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static FollowBean parse(String json) throws AppException {
		FollowBean model = new FollowBean();
		try {
			model = gson.fromJson(json, FollowBean.class);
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

		public List<ListBean> getList() {
			return list;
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
