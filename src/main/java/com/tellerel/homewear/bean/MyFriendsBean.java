/*
 * Parses a list of users with id, nickname and headimage, plus a check flag that can be set after
 * parsing. parse turns syntax errors into AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class MyFriendsBean extends NetResult {

	public static MyFriendsBean parse(String json) throws AppException {
		MyFriendsBean model = new MyFriendsBean();
		try {
			model = gson.fromJson(json, MyFriendsBean.class);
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

		private String id;
		private String nickname;
		private String headimage;
		/**
		 * Defaults to false when the JSON lacks a "check" key. setCheck changes it on the list
		 * element itself, so every holder of that list sees the change.
		 */
		private boolean check;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
