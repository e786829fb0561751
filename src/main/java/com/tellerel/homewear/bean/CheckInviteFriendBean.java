/*
 * Holds a parsed invite check response: data is a list of users, each with u_id, nickname, avatar,
 * desc and status kept as Strings. parse fills the fields with Gson by field name and turns
 * malformed JSON into an AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CheckInviteFriendBean extends NetResult {

	/**
	 * fromJson replaces the new instance, and gives null for null or empty input.
	 */
	public static CheckInviteFriendBean parse(String json) throws AppException {
		CheckInviteFriendBean model = new CheckInviteFriendBean();
		try {
			model = gson.fromJson(json, CheckInviteFriendBean.class);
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

		private String u_id;
		private String nickname;
		private String headimage;
		private String desc;
		/**
		 * The status comes as a String, and its meaning is set by the response, not by this class.
		 */
		private String status;

		public String getU_id() {
			return u_id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}

		public String getDesc() {
			return desc;
		}

		public String getStatus() {
			return status;
		}
	}
}
