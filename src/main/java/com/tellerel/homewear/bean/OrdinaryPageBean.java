/*
 * Parses a response whose data holds DataBean entries with id, display fields, string counters,
 * isfriend and follow_type flags, and float percentages. parse delegates the mapping to the
 * inherited gson and wraps JsonSyntaxException in AppException. The beans expose getters only, so
 * values stay as parsed.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class OrdinaryPageBean extends NetResult {

	public static OrdinaryPageBean parse(String json) throws AppException {
		OrdinaryPageBean model = new OrdinaryPageBean();
		try {
			model = gson.fromJson(json, OrdinaryPageBean.class);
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

		private String id;
		private String nickname;
		private String headimage;
		private String background;
		private String mobile;
		private String des;
		/**
		 * As a primitive float, score keeps 0.0f when the key is missing or JSON null, so a real 0
		 * cannot be told apart from an absent value.
		 */
		private float score;
		private String fans;
		private String collect;
		private String follow;
		/**
		 * Both relation flags are strings kept verbatim. Compare them with equals, since == on
		 * strings compares references.
		 */
		private String isfriend;
		private String follow_type;
		/**
		 * Counters stored as strings, null when absent.
		 */
		private String dynamic;
		private String problem;
		private String article;
		private String comment;
		private String thumbs;
		/**
		 * Floats are parsed as sent: a JSON number like 12.5 becomes 12.5f, and a missing key
		 * gives 0.0f.
		 */
		private float dynamic_percent;
		private float problem_percent;
		private float article_percent;
		private float comment_percent;
		private float thumbs_percent;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimage() {
			return headimage;
		}

		public String getBackground() {
			return background;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDes() {
			return des;
		}

		public float getScore() {
			return score;
		}

		public String getFans() {
			return fans;
		}

		public String getCollect() {
			return collect;
		}

		public String getFollow() {
			return follow;
		}

		public String getIsfriend() {
			return isfriend;
		}

		public String getFollow_type() {
			return follow_type;
		}

		public String getDynamic() {
			return dynamic;
		}

		public String getProblem() {
			return problem;
		}

		public String getArticle() {
			return article;
		}

		public String getComment() {
			return comment;
		}

		public String getThumbs() {
			return thumbs;
		}

		public float getDynamic_percent() {
			return dynamic_percent;
		}

		public float getProblem_percent() {
			return problem_percent;
		}

		public float getArticle_percent() {
			return article_percent;
		}

		public float getComment_percent() {
			return comment_percent;
		}

		public float getThumbs_percent() {
			return thumbs_percent;
		}
	}
}
