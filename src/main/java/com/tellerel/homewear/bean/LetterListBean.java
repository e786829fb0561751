/*
 * Parses a list of DataBean entries and adds two view-state booleans that, unlike the parsed
 * strings, can be changed through setters after parsing. parse uses the inherited gson and
 * rethrows syntax errors as AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class LetterListBean extends NetResult {

	public static LetterListBean parse(String json) throws AppException {
		LetterListBean model = new LetterListBean();
		try {
			model = gson.fromJson(json, LetterListBean.class);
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
		private String content;
		private String is_view;
		/**
		 * Starts false unless the JSON has a "check" key; setCheck flips it in place on the same
		 * object held in the list.
		 */
		private boolean check;
		/**
		 * Also defaults to false and changes only through setCheckShow.
		 */
		private boolean checkShow;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}

		public String getContent() {
			return content;
		}

		public String getIs_view() {
			return is_view;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}

		public boolean isCheckShow() {
			return checkShow;
		}

		public void setCheckShow(boolean checkShow) {
			this.checkShow = checkShow;
		}
	}
}
