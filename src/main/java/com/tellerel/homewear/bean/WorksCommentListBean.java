/*
 * Parses a comment list for works: gson turns the JSON into data, whose DataBean entries each hold
 * a list of ListBean comments. Each comment keeps its id, nickname, head image, content, creation
 * time, status, comment and thumbs values as strings. Counts and times therefore arrive unparsed,
 * and callers convert them as needed.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class WorksCommentListBean extends NetResult {

	/**
	 * On malformed JSON the stack trace is printed and AppException.json is thrown; an empty
	 * string gives back null.
	 */
	public static WorksCommentListBean parse(String json) throws AppException {
		WorksCommentListBean model = new WorksCommentListBean();
		try {
			model = gson.fromJson(json, WorksCommentListBean.class);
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

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String nickname;
			private String headimage;
			private String content;
			private String create_time;
			private String status;
			private String comment;
			private String thumbs;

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

			public String getStatus() {
				return status;
			}

			public String getComment() {
				return comment;
			}

			public String getThumbs() {
				return thumbs;
			}
		}
	}
}
