/*
 * Turns a JSON response into a group-detail tree. parse passes the text to the gson instance
 * inherited from NetResult, which builds this bean, its data list of DataBean, and each DataBean's
 * memberResult list by reflection. Nothing here checks the values. Keys missing from the JSON
 * leave the matching fields null.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class GroupInfoBean extends NetResult {

	public static GroupInfoBean parse(String json) throws AppException {
		GroupInfoBean model = new GroupInfoBean();
		try {
			// Gson returns null rather than a bean when json is null, so callers get null back in
			// that case.
			model = gson.fromJson(json, GroupInfoBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Only JsonSyntaxException is caught; it is printed, then rethrown wrapped as
			// AppException. This happens, for example, when "data" arrives as an object rather
			// than an array.
			throw AppException.json(e);
		}
		return model;
	}

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean extends NetResult {

		private String group_name;
		private String group_portrait;
		private String is_group_lord;
		private String groupUserNum;
		private String notice;
		private String newJoinGroupNum;
		private List<MemberResultBean> memberResult;

		public String getGroup_name() {
			return group_name;
		}

		public String getGroup_portrait() {
			return group_portrait;
		}

		public String getIs_group_lord() {
			return is_group_lord;
		}

		public String getGroupUserNum() {
			return groupUserNum;
		}

		public String getNotice() {
			return notice;
		}

		public String getNewJoinGroupNum() {
			return newJoinGroupNum;
		}

		public List<MemberResultBean> getMemberResult() {
			return memberResult;
		}

		public static class MemberResultBean extends NetResult {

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
