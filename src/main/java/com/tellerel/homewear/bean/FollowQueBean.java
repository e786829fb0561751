/*
 * Decodes a response whose data array holds DataBean entries, each with a list of ListBean items
 * carrying String ids, text and counts plus two boolean flags. parse hands the string to Gson,
 * which sets fields by name. check and checkShow are the only mutable fields, so a caller can
 * change them on parsed items without touching the JSON.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class FollowQueBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown as AppException; a null or empty string makes Gson
	 * return null.
	 */
	public static FollowQueBean parse(String json) throws AppException {
		FollowQueBean model = new FollowQueBean();
		try {
			model = gson.fromJson(json, FollowQueBean.class);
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

			private String fid;
			private String id;
			private String title;
			private String des;
			/**
			 * Counts arrive as Strings; null when absent.
			 */
			private String focus_num;
			private String answer_num;
			/**
			 * false unless the JSON has a key of this name; setCheck and setCheckShow change only
			 * this object.
			 */
			private boolean check;
			private boolean checkShow;

			public String getFid() {
				return fid;
			}

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getDes() {
				return des;
			}

			public String getFocus_num() {
				return focus_num;
			}

			public String getAnswer_num() {
				return answer_num;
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
