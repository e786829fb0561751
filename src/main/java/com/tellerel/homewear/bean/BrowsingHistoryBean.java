/*
 * Holds a parsed browsing history response. data contains DataBean entries, and each one has a
 * list of ListBeanX groups. Each group has a date and its own list of ListBean entries, so the
 * history is grouped by day. Groups and entries also carry check and checkShow flags with setters,
 * which a selection screen can change after parsing. parse reads with Gson and wraps a
 * JsonSyntaxException in an AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class BrowsingHistoryBean extends NetResult {

	/**
	 * Returns whatever fromJson gives, which is null for null or empty input, and throws
	 * AppException.json for malformed JSON.
	 */
	public static BrowsingHistoryBean parse(String json) throws AppException {
		BrowsingHistoryBean model = new BrowsingHistoryBean();
		try {
			model = gson.fromJson(json, BrowsingHistoryBean.class);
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

		private List<ListBeanX> list;

		public List<ListBeanX> getList() {
			return list;
		}

		/**
		 * One day's group: the date as sent and the entries viewed on that day.
		 */
		public static class ListBeanX extends NetResult {

			private String date;
			private List<ListBean> list;
			/**
			 * Not set by the code shown here; they stay false after parsing unless the JSON has
			 * keys of the same name, and are then changed through the setters.
			 */
			private boolean check;
			private boolean checkShow;

			public String getDate() {
				return date;
			}

			public List<ListBean> getList() {
				return list;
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

			/**
			 * One viewed entry, with its own check and checkShow flags separate from its group's;
			 * changing one does not update the other.
			 */
			public static class ListBean extends NetResultMulBean {

				private String id;
				/**
				 * Both id and hid are kept; which one a caller uses decides which record it refers
				 * to.
				 */
				private String hid;
				private String title;
				private String topic;
				private String isessence;
				/**
				 * The nested god object with its profile fields, null if the entry has no such
				 * key.
				 */
				private GodBean god;
				private boolean check;
				private boolean checkShow;

				public String getId() {
					return id;
				}

				public String getHid() {
					return hid;
				}

				public String getTitle() {
					return title;
				}

				public String getTopic() {
					return topic;
				}

				public String getIsessence() {
					return isessence;
				}

				public GodBean getGod() {
					return god;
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

				public static class GodBean extends NetResult {

					private String headimage;
					private String nickname;
					private String images;
					private String des;
					private String focus_num;
					private String answer_num;

					public String getHeadimage() {
						return headimage;
					}

					public String getNickname() {
						return nickname;
					}

					public String getImages() {
						return images;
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
				}
			}
		}
	}
}
