/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean entries
 * and a String count. Each ListBean carries plain strings, an images string list and a nested list
 * of MembersBean. parse hands the string to Gson, which matches JSON keys to field names, so
 * missing lists come back null rather than empty.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class DynamicListBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; a null or empty string makes Gson
	 * return null.
	 */
	public static DynamicListBean parse(String json) throws AppException {
		DynamicListBean model = new DynamicListBean();
		try {
			model = gson.fromJson(json, DynamicListBean.class);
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
		 * A String, so parse it before numeric use; null when absent.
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
			private String nickname;
			private String headimage;
			private String topic;
			private String title;
			/**
			 * Elements must be JSON strings; null when the key is missing.
			 */
			private List<String> images;
			private List<MembersBean> members;

			public String getId() {
				return id;
			}

			public String getNickname() {
				return nickname;
			}

			public String getHeadimage() {
				return headimage;
			}

			public String getTopic() {
				return topic;
			}

			public String getTitle() {
				return title;
			}

			public List<String> getImages() {
				return images;
			}

			public List<MembersBean> getMembers() {
				return members;
			}

			/**
			 * Nested inside ListBean and static so Gson can instantiate it directly.
			 */
			public static class MembersBean extends NetResult {

				private String nickname;
				private String id;
				private String type;

				public String getNickname() {
					return nickname;
				}

				public String getId() {
					return id;
				}

				public String getType() {
					return type;
				}
			}
		}
	}
}
