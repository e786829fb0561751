/*
 * Decodes a response whose data array holds DataBean entries, each carrying one token string.
 * parse delegates to Gson, so the token is read from data[i].token.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class GetTokenBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static GetTokenBean parse(String json) throws AppException {
		GetTokenBean model = new GetTokenBean();
		try {
			model = gson.fromJson(json, GetTokenBean.class);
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

		/**
		 * Null when the key is missing.
		 */
		private String token;

		public String getToken() {
			return token;
		}
	}
}
