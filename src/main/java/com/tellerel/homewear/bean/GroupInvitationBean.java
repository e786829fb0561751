/*
 * Maps a JSON response onto a list of DataBean entries. parse feeds the text to the inherited
 * gson, which creates one DataBean per array element. Each getter returns the stored string
 * unchanged, or null when its key was missing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class GroupInvitationBean extends NetResult {

	public static GroupInvitationBean parse(String json) throws AppException {
		GroupInvitationBean model = new GroupInvitationBean();
		try {
			// A malformed payload surfaces here as JsonSyntaxException and leaves parse through
			// the catch below as AppException.
			model = gson.fromJson(json, GroupInvitationBean.class);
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

		private String group_id;
		private String group_name;
		private String group_portrait;
		private String nickname;
		private String status;

		public String getGroup_id() {
			return group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getGroup_portrait() {
			return group_portrait;
		}

		public String getNickname() {
			return nickname;
		}

		public String getStatus() {
			return status;
		}
	}
}
