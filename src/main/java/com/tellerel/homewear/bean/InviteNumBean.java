/*
 * Parses a response carrying invitation counts. parse gives the JSON to Gson, which fills a list
 * of entries, each holding a group invitation count, a friend invitation count and a stranger
 * count as ints.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

public class InviteNumBean extends NetResult {

	public static InviteNumBean parse(String json) throws AppException {
		InviteNumBean model = new InviteNumBean();
		try {
			// A null or empty string yields null here, so callers must check the result before
			// reading its data.
			model = gson.fromJson(json, InviteNumBean.class);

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

		/**
		 * The counts are primitives, so an absent key reads as 0 instead of null.
		 */
		private int group_invitation_count;
		private int friend_invitation;
		private int strange_num;

		public int getGroup_invitation_count() {
			return group_invitation_count;
		}

		public void setGroup_invitation_count(int group_invitation_count) {
			this.group_invitation_count = group_invitation_count;
		}

		public int getFriend_invitation() {
			return friend_invitation;
		}

		public void setFriend_invitation(int friend_invitation) {
			this.friend_invitation = friend_invitation;
		}

		public int getStrange_num() {
			return strange_num;
		}

		public void setStrange_num(int strange_num) {
			this.strange_num = strange_num;
		}
	}
}
