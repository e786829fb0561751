/*
 * Holds a parsed article detail response. Each DataBean in data pairs a DetailBean (title, image,
 * counters and per-user flags) with a PublisherBean (who posted it). parse reads the JSON with the
 * inherited Gson instance and turns a JsonSyntaxException into an AppException. Field names match
 * the JSON keys, and all values, numbers and flags included, are Strings as sent.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class ArticlesDetailBean extends NetResult {

	/**
	 * The instance made first is overwritten by what fromJson returns, which is null when the
	 * input is null or empty.
	 */
	public static ArticlesDetailBean parse(String json) throws AppException {
		ArticlesDetailBean model = new ArticlesDetailBean();
		try {
			model = gson.fromJson(json, ArticlesDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	/**
	 * A list even though a detail screen shows one article, so callers take an element from it
	 * before reading detail or publisher.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean extends NetResult {

		/**
		 * The article itself; null if the response has no detail key.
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
			 * The counters, such as thumb_num, forward_num, comment_num and view_count, are
			 * Strings, so changing one means parsing it and writing it back as text.
			 */
			private String thumb_num;
			private String forward_num;
			private String comment_num;
			private String istop;
			private String view_count;
			private String image;
			/**
			 * isthumb and iscollect are per-user flags stored as Strings; how their values read is
			 * set by the response, not by this class.
			 */
			private String isthumb;
			private String iscollect;

			public String getCreate_time() {
				return create_time;
			}

			public String getTitle() {
				return title;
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

			public String getIstop() {
				return istop;
			}

			public String getView_count() {
				return view_count;
			}

			public String getImage() {
				return image;
			}

			public String getIsthumb() {
				return isthumb;
			}

			public String getIscollect() {
				return iscollect;
			}
		}

		/**
		 * Details of the poster: id, type, nickname, avatar and status, all as Strings.
		 */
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
