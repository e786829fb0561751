/*
 * Holds a parsed personal center response: data is a list of DataBean entries with a user's id,
 * nickname, avatar, mobile, description, province and city, all as Strings. parse fills the fields
 * with the inherited Gson instance, matching JSON keys to field names. Malformed JSON comes back
 * as an AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CenterDataBean extends NetResult {

	/**
	 * Gives null for null or empty input; a JsonSyntaxException is logged and rethrown as
	 * AppException.json.
	 */
	public static CenterDataBean parse(String json) throws AppException {
		CenterDataBean model = new CenterDataBean();
		try {
			model = gson.fromJson(json, CenterDataBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	/**
	 * A list even for a single profile, so callers read an element and should check that it is
	 * present.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean extends NetResult {

		private String id;
		private String nickname;
		private String headimage;
		private String mobile;
		private String des;
		private String province;
		private String city;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDes() {
			return des;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}
	}
}
