/*
 * Reads a JSON list into DataBean objects through parse, which relies on the gson instance
 * inherited from NetResult. Every field, create_time included, stays the raw string from the
 * response, with no date parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class GroupNoticInfoBean extends NetResult {

	public static GroupNoticInfoBean parse(String json) throws AppException {
		GroupNoticInfoBean model = new GroupNoticInfoBean();
		try {
			model = gson.fromJson(json, GroupNoticInfoBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// The stack trace is printed before wrapping, so a bad payload both logs and throws
			// AppException to the caller.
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
		private String notice_title;
		private String notice_content;
		private String create_time;

		public String getId() {
			return id;
		}

		public String getNotice_title() {
			return notice_title;
		}

		public String getNotice_content() {
			return notice_content;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
