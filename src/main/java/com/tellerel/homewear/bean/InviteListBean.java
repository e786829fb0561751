/*
 * Parses a JSON list of users, each DataBean holding id, type, nickname, headimage and isinvite as
 * strings. parse relies on the inherited gson and wraps only JsonSyntaxException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class InviteListBean extends NetResult {

	public static InviteListBean parse(String json) throws AppException {
		InviteListBean model = new InviteListBean();
		try {
			model = gson.fromJson(json, InviteListBean.class);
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
		private String type;
		private String nickname;
		private String headimage;
		/**
		 * A string flag kept as sent; compare it as text, since no conversion to boolean happens
		 * here.
		 */
		private String isinvite;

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

		public String getIsinvite() {
			return isinvite;
		}
	}
}
