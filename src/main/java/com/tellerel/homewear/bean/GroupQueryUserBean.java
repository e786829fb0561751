/*
 * Parses a response into DataBean entries of id, nickname and headimage. parse returns whatever
 * gson builds and converts only syntax errors into AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class GroupQueryUserBean extends NetResult {

	public static GroupQueryUserBean parse(String json) throws AppException {
		GroupQueryUserBean model = new GroupQueryUserBean();
		try {
			model = gson.fromJson(json, GroupQueryUserBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	private List<DataBean> data;

	public List<DataBean> getData() {
		// Returns the list Gson built, not a copy, so changes made through it show in this bean.
		return data;
	}

	public static class DataBean extends NetResult {

		private String id;
		private String nickname;
		private String headimage;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}
	}
}
