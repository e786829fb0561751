/*
 * Parses a response whose data list holds entries with a single int total; parse does the work
 * through Gson.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

public class LetterNumBean extends NetResult {

	public static LetterNumBean parse(String json) throws AppException {
		LetterNumBean model = new LetterNumBean();
		try {
			model = gson.fromJson(json, LetterNumBean.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Only syntax errors are caught; they are printed and rethrown via AppException.json.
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
		 * Stays 0 when the key is missing from the JSON.
		 */
		private int totelNum;

		public int getTotelNum() {
			return totelNum;
		}

		public void setTotelNum(int totelNum) {
			this.totelNum = totelNum;
		}
	}
}
