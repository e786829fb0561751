/*
 * Parses a response whose data list holds DataBean entries. Each entry pairs a DetailBean (title,
 * des, create_time, topic, focus_num) with a PublisherBean (id, type, nickname, headimage,
 * status). parse delegates to the inherited gson. Either nested object is null when its key is
 * absent, so callers must check both before reading.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class QuDetailBean extends NetResult {

	public static QuDetailBean parse(String json) throws AppException {
		QuDetailBean model = new QuDetailBean();
		try {
			// On a JsonSyntaxException the trace is printed and the error is rethrown as
			// AppException; otherwise the built tree is returned.
			model = gson.fromJson(json, QuDetailBean.class);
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

		private DetailBean detail;
		private PublisherBean publisher;

		public DetailBean getDetail() {
			return detail;
		}

		public PublisherBean getPublisher() {
			return publisher;
		}

		public static class DetailBean extends NetResult {

			private String title;
			private String des;
			private String create_time;
			private String topic;
			/**
			 * A string count, so numeric use needs parsing; it is null when absent.
			 */
			private String focus_num;

			public String getTitle() {
				return title;
			}

			public String getDes() {
				return des;
			}

			public String getCreate_time() {
				return create_time;
			}

			public String getTopic() {
				return topic;
			}

			public String getFocus_num() {
				return focus_num;
			}
		}

		public static class PublisherBean extends NetResult {

			private String id;
			private String type;
			private String nickname;
			private String headimage;
			private String status;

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

			public String getStatus() {
				return status;
			}
		}
	}
}
