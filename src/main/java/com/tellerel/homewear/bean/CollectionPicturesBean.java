/*
 * Turns a JSON response into a tree of beans: a top-level data array of DataBean, each holding a
 * list of ListBean picture entries. parse is the entry point; Gson fills the private fields by
 * reflection, so each field name must match its JSON key exactly. The check and checkShow flags
 * are the only values the caller can change after parsing.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CollectionPicturesBean extends NetResult {

	/**
	 * Gson replaces the new instance with the decoded one; malformed JSON is printed and rethrown
	 * as AppException, while a null or empty string makes Gson return null.
	 */
	public static CollectionPicturesBean parse(String json) throws AppException {
		CollectionPicturesBean model = new CollectionPicturesBean();
		try {
			model = gson.fromJson(json, CollectionPicturesBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	/**
	 * Must be a JSON array; an object under this key makes Gson throw JsonSyntaxException, which
	 * parse turns into AppException.
	 */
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
			private String images;
			/**
			 * Set by Gson only if the JSON has a key of this name, otherwise false; setCheck lets
			 * the caller change it on the parsed object.
			 */
			private boolean check;
			private boolean checkShow;

			public String getId() {
				return id;
			}

			public String getImages() {
				return images;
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
