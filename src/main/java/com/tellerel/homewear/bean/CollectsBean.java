/*
 * Decodes a response whose data array holds DataBean entries, each with two separate lists, images
 * and article. parse delegates to the Gson instance reached through NetResult; field names double
 * as JSON keys. All getters return the decoded values, so an absent key gives null rather than an
 * empty list.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class CollectsBean extends NetResult {

	/**
	 * Malformed JSON is printed and rethrown via AppException.json; a null or empty string
	 * produces a null result.
	 */
	public static CollectsBean parse(String json) throws AppException {
		CollectsBean model = new CollectsBean();
		try {
			model = gson.fromJson(json, CollectsBean.class);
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
		 * Filled from the JSON key images; null when the key is missing, so check before
		 * iterating.
		 */
		private List<ImagesBean> images;
		private List<ArticleBean> article;

		public List<ImagesBean> getImages() {
			return images;
		}

		public List<ArticleBean> getArticle() {
			return article;
		}

		public static class ImagesBean extends NetResult {

			private String id;
			private String images;

			public String getId() {
				return id;
			}

			public String getImages() {
				return images;
			}
		}

		public static class ArticleBean extends NetResult {

			private String id;
			private String title;
			private String image;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getImage() {
				return image;
			}
		}
	}
}
