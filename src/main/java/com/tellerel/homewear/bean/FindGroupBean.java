/*
 * Decodes a response whose data array holds DataBean entries with two lists, nearby and
 * popularity, that share the GroupBean element type. parse passes the string to Gson, which fills
 * fields by name. Each list is null when its key is missing, independently of the other.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class FindGroupBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static FindGroupBean parse(String json) throws AppException {
		FindGroupBean model = new FindGroupBean();
		try {
			model = gson.fromJson(json, FindGroupBean.class);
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

		/**
		 * Both lists decode into the same GroupBean type, so one item view can handle either.
		 */
		private List<GroupBean> nearby;
		private List<GroupBean> popularity;

		public List<GroupBean> getNearby() {
			return nearby;
		}

		public List<GroupBean> getPopularity() {
			return popularity;
		}

		public static class GroupBean extends NetResult {

			private String group_id;
			private String group_name;
			private String group_portrait;
			/**
			 * These are Strings, including member_count and the is_ flags; parse or compare them
			 * as text.
			 */
			private String member_count;
			private String is_group;
			private String is_application;

			public String getGroup_id() {
				return group_id;
			}

			public String getGroup_name() {
				return group_name;
			}

			public String getGroup_portrait() {
				return group_portrait;
			}

			public String getMember_count() {
				return member_count;
			}

			public String getIs_group() {
				return is_group;
			}

			public String getIs_application() {
				return is_application;
			}
		}
	}
}
