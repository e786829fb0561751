/*
 * Parses a two-level list: data holds DataBean objects, and each of those holds its own list of
 * ListBean items. Each item has id, type, nickname, headimage, create_time, top and title. parse
 * delegates the mapping to the inherited gson.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class MessageListBean extends NetResult {

	public static MessageListBean parse(String json) throws AppException {
		MessageListBean model = new MessageListBean();
		try {
			model = gson.fromJson(json, MessageListBean.class);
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
		 * Nested inside each DataBean, so reaching an item takes
		 * getData().get(0).getList().get(i). Either level may be null when its key is missing.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String type;
			private String nickname;
			private String headimage;
			private String create_time;
			private String top;
			private String title;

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

			public String getCreate_time() {
				return create_time;
			}

			public String getTop() {
				return top;
			}

			public String getTitle() {
				return title;
			}
		}
	}
}
