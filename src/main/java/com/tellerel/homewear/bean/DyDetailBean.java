/*
 * Decodes a response whose data array holds DataBean entries, each pairing one DetailBean object
 * with one PublisherBean object rather than lists. DetailBean nests a ForwardBean and a list of
 * MembersBean, and MembersBean is declared on DataBean yet used inside DetailBean. parse feeds the
 * string to Gson, which fills fields by name, so any missing nested object comes back null and
 * callers must check each level before descending.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class DyDetailBean extends NetResult {

	/**
	 * Malformed JSON, or a list where an object is declared, is printed and rethrown as
	 * AppException; null or empty input returns null.
	 */
	public static DyDetailBean parse(String json) throws AppException {
		DyDetailBean model = new DyDetailBean();
		try {
			model = gson.fromJson(json, DyDetailBean.class);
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
		 * Single JSON objects, not arrays; each is null when its key is absent.
		 */
		private DetailBean detail;
		private PublisherBean publisher;

		public DetailBean getDetail() {
			return detail;
		}

		public PublisherBean getPublisher() {
			return publisher;
		}

		public static class DetailBean extends NetResult {

			private String create_time;
			private String title;
			/**
			 * Typed with DataBean.MembersBean, which Gson resolves from the declared generic type.
			 */
			private List<MembersBean> members;
			/**
			 * Counts here are Strings; parse them before arithmetic.
			 */
			private String thumb_num;
			private String forward_num;
			private String comment_num;
			private String view_count;
			/**
			 * Decoded as a list of plain strings; an array of objects under this key would fail
			 * parsing.
			 */
			private List<String> images;
			private String isthumb;
			/**
			 * Null when the JSON has no forward object.
			 */
			private ForwardBean forward;

			public String getCreate_time() {
				return create_time;
			}

			public String getTitle() {
				return title;
			}

			public List<MembersBean> getMembers() {
				return members;
			}

			public String getThumb_num() {
				return thumb_num;
			}

			public String getForward_num() {
				return forward_num;
			}

			public String getComment_num() {
				return comment_num;
			}

			public String getView_count() {
				return view_count;
			}

			public List<String> getImages() {
				return images;
			}

			public String getIsthumb() {
				return isthumb;
			}

			public ForwardBean getForward() {
				return forward;
			}

			public static class ForwardBean extends NetResult {

				private String type;
				private String id;
				/**
				 * Holds both a single image string and an images list, each from its own JSON key;
				 * either may be null.
				 */
				private String image;
				private List<String> images;
				private String nickname;
				private String title;

				public String getType() {
					return type;
				}

				public String getId() {
					return id;
				}

				public String getImage() {
					return image;
				}

				public List<String> getImages() {
					return images;
				}

				public String getNickname() {
					return nickname;
				}

				public String getTitle() {
					return title;
				}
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

		/**
		 * Static member of DataBean so Gson can build it without an outer instance, and so
		 * DetailBean can refer to it.
		 */
		public static class MembersBean extends NetResult {

			private String nickname;
			private String id;
			private String type;

			public String getNickname() {
				return nickname;
			}

			public String getId() {
				return id;
			}

			public String getType() {
				return type;
			}
		}
	}
}
