/*
 * Decodes a response whose data array holds DataBean pages, each with a list of ListBean comments
 * and an int count. parse hands the string to Gson, which fills fields by name. thumb_num is the
 * only mutable field, so a caller can change a comment's count in place without parsing again.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class DetailCommentListBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; a null or empty string makes Gson
	 * return null.
	 */
	public static DetailCommentListBean parse(String json) throws AppException {
		DetailCommentListBean model = new DetailCommentListBean();
		try {
			model = gson.fromJson(json, DetailCommentListBean.class);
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
		 * Primitive int, so a missing count reads as 0.
		 */
		private int count;

		public List<ListBean> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String nickname;
			private String headimage;
			private String content;
			private String create_time;
			/**
			 * A String, while thumb_num beside it is an int; the two are separate JSON keys.
			 */
			private String isthumb;
			private int thumb_num;
			private String reply_num;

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

			public String getIsthumb() {
				return isthumb;
			}

			public int getThumb_num() {
				return thumb_num;
			}

			/**
			 * Changes only this in-memory object; the value is not sent anywhere by this class.
			 */
			public void setThumb_num(int thumb_num) {
				this.thumb_num = thumb_num;
			}

			public String getReply_num() {
				return reply_num;
			}
		}
	}
}
