/*
 * Decodes a response whose data array is a flat list of DataBean entries, with no nested list
 * level. parse relies on Gson setting each private field from the JSON key of the same name. All
 * fields are Strings, including thumbs and thumb_status, so counts and states need parsing by the
 * caller.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CommentWorksClistBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static CommentWorksClistBean parse(String json) throws AppException {
		CommentWorksClistBean model = new CommentWorksClistBean();
		try {
			model = gson.fromJson(json, CommentWorksClistBean.class);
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
		private String create_time;
		private String thumbs;
		/**
		 * Kept as the raw JSON string; null when the key is missing.
		 */
		private String thumb_status;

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

		public String getCreate_time() {
			return create_time;
		}

		public String getThumbs() {
			return thumbs;
		}

		public String getThumb_status() {
			return thumb_status;
		}
	}
}
