/*
 * Decodes a response whose data array holds DataBean entries of one work's images, content,
 * counters and status. parse hands the string to Gson, which writes the private fields by name.
 * All values are Strings and read-only after parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class DesignWorksBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; null or empty input returns null.
	 */
	public static DesignWorksBean parse(String json) throws AppException {
		DesignWorksBean model = new DesignWorksBean();
		try {
			model = gson.fromJson(json, DesignWorksBean.class);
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

		private String images;
		private String content;
		/**
		 * Counts arrive as Strings; null when absent.
		 */
		private String comment_num;
		private String thumbs_num;
		private String collect;
		private String status;

		public String getImages() {
			return images;
		}

		public String getContent() {
			return content;
		}

		public String getComment_num() {
			return comment_num;
		}

		public String getThumbs_num() {
			return thumbs_num;
		}

		public String getCollect() {
			return collect;
		}

		public String getStatus() {
			return status;
		}
	}
}
