/*
 * Maps a JSON login reply onto nested beans. parse runs the inherited gson and produces a list of
 * DataBean, each holding a UserBean plus access_token, refresh_token and timestamp strings.
 * Nothing is validated, so missing keys simply leave null fields.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class LoginUserBean extends NetResult {

	public static LoginUserBean parse(String json) throws AppException {
		LoginUserBean model = new LoginUserBean();
		try {
			// Only JsonSyntaxException is converted; its trace goes to standard error before
			// AppException is thrown.
			model = gson.fromJson(json, LoginUserBean.class);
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

		private UserBean user;
		private String access_token;
		private String refresh_token;
		private String timestamp;

		public UserBean getUser() {
			return user;
		}

		public String getAccess_token() {
			return access_token;
		}

		public String getRefresh_token() {
			return refresh_token;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public static class UserBean extends NetResult {

			private String userId;
			private String nickname;
			private String mobile;
			private String avatar;
			/**
			 * Kept as text; no set of allowed values is enforced here.
			 */
			private String type;

			public String getUserId() {
				return userId;
			}

			public String getNickname() {
				return nickname;
			}

			public String getMobile() {
				return mobile;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getType() {
				return type;
			}
		}
	}
}
