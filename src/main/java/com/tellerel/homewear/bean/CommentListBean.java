/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean entries
 * and a count. parse feeds the string to Gson, which sets fields by name without setters. Every
 * value is read-only after parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CommentListBean extends NetResult {

	/**
	 * A JsonSyntaxException is printed and rethrown as AppException; a null or empty string makes
	 * Gson return null.
	 */
	public static CommentListBean parse(String json) throws AppException {
		CommentListBean model = new CommentListBean();
		try {
			model = gson.fromJson(json, CommentListBean.class);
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

		private List<ListBean> list;
		/**
		 * Held as a String, so a caller must parse it before any arithmetic; null when absent.
		 */
		private String count;

		public List<ListBean> getList() {
			return list;
		}

		public String getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String type;
			private String title;
			private String content;
			private String create_time;

			public String getId() {
				return id;
			}

			public String getType() {
				return type;
			}

			public String getTitle() {
				return title;
			}

			public String getContent() {
				return content;
			}

			public String getCreate_time() {
				return create_time;
			}
		}
	}
}
