/*
 * Decodes a response whose data array holds DataBean groups, each with a list of ListBean items
 * carrying cid, id, title, image and headimage strings. parse hands the whole string to the Gson
 * instance reached through NetResult, which matches JSON keys to field names, so renaming a field
 * such as create_time silently leaves it null. check and checkShow stay false unless set through
 * their setters.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CollectionsBean extends NetResult {

	/**
	 * A JsonSyntaxException, including a type mismatch such as an object where a list is declared,
	 * is printed and rethrown as AppException; null or empty input yields null.
	 */
	public static CollectionsBean parse(String json) throws AppException {
		CollectionsBean model = new CollectionsBean();
		try {
			model = gson.fromJson(json, CollectionsBean.class);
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

		/**
		 * Static so Gson can create it without an enclosing DataBean instance.
		 */
		public static class ListBean extends NetResult {

			private String cid;
			private String id;
			private String create_time;
			private String title;
			private String image;
			private String headimage;
			/**
			 * Both flags are plain mutable state on the parsed item; absent JSON keys leave them
			 * false.
			 */
			private boolean check;
			private boolean checkShow;

			public String getCid() {
				return cid;
			}

			public String getId() {
				return id;
			}

			public String getCreate_time() {
				return create_time;
			}

			public String getTitle() {
				return title;
			}

			public String getImage() {
				return image;
			}

			public String getHeadimage() {
				return headimage;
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
}
