/*
 * Parses a response whose data list carries DataBean entries holding a single status string. parse
 * maps the JSON through gson; a syntax error has its stack trace printed and is turned into an
 * AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class SuccessOrCancelBean extends NetResult {

	public static SuccessOrCancelBean parse(String json) throws AppException {
		SuccessOrCancelBean model = new SuccessOrCancelBean();
		try {
			model = gson.fromJson(json, SuccessOrCancelBean.class);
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

		private String status;

		public String getStatus() {
			return status;
		}
	}
}
