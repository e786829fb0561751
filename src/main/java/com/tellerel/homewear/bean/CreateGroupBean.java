/*
 * Turns a JSON response into a result whose data list holds new-group entries, each with a group
 * id and portrait value. parse is the entry point, and the getters read what Gson filled in.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

public class CreateGroupBean extends NetResult {

	public static CreateGroupBean parse(String json) throws AppException {
		CreateGroupBean model = new CreateGroupBean();
		try {
			// Gson's result replaces the fresh instance, and for a null or empty string Gson gives
			// back null, so callers may receive null.
			model = gson.fromJson(json, CreateGroupBean.class);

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

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean extends NetResult {
		private String groupId;
		private String group_portrait;

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getGroup_portrait() {
			return group_portrait;
		}

		public void setGroup_portrait(String group_portrait) {
			this.group_portrait = group_portrait;
		}
	}
}
