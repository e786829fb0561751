/*
 * Models a feed response. parse has the inherited gson build data; each DataBean carries a list of
 * ListBean entries plus an int count. Each entry may hold an article, a dynamic or a question
 * sub-object. Gson sets only what the JSON contains, so a sub-object whose key is absent stays
 * null and callers must test which one is present. The tree is read-only after parsing except
 * isthumb in DynamicBean, which has a setter.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class HomeDataBean extends NetResult {

	public static HomeDataBean parse(String json) throws AppException {
		HomeDataBean model = new HomeDataBean();
		try {
			// On success the freshly built tree replaces the placeholder instance; syntax errors
			// jump to the catch instead.
			model = gson.fromJson(json, HomeDataBean.class);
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
		/**
		 * Because this is an int, a missing key reads as 0 rather than null. A non-numeric value
		 * makes Gson throw JsonSyntaxException during parse.
		 */
		private int count;

		public List<ListBean> getList() {
			return list;
		}

		public int getCount() {
			return count;
		}

		public static class ListBean extends NetResult {

			private String id;
			private String uid;
			private String nickname;
			private String headimage;
			private String title;
			private String topic;
			/**
			 * These flags are kept as strings exactly as sent; nothing here converts them to
			 * booleans.
			 */
			private String istop;
			private String is_shield;
			private String is_shield_user;
			private ArticleBean article;
			private DynamicBean dynamic;
			private QuestionBean question;

			public String getId() {
				return id;
			}

			public String getUid() {
				return uid;
			}

			public String getNickname() {
				return nickname;
			}

			public String getHeadimage() {
				return headimage;
			}

			public String getTitle() {
				return title;
			}

			public String getTopic() {
				return topic;
			}

			public String getIstop() {
				return istop;
			}

			public String getIs_shield() {
				return is_shield;
			}

			public String getIs_shield_user() {
				return is_shield_user;
			}

			public ArticleBean getArticle() {
				return article;
			}

			public DynamicBean getDynamic() {
				return dynamic;
			}

			public QuestionBean getQuestion() {
				return question;
			}

			public static class ArticleBean extends NetResult {

				/**
				 * A float, so an absent score reads as 0.0f; for example, {"image":"x"} gives
				 * getScore() == 0.0f.
				 */
				private float score;
				private String collect_count;
				private String image;

				public float getScore() {
					return score;
				}

				public String getCollect_count() {
					return collect_count;
				}

				public String getImage() {
					return image;
				}
			}

			public static class DynamicBean extends NetResult {

				private List<MembersBean> members;
				/**
				 * Each image is a plain string; a missing key leaves the list null rather than
				 * empty.
				 */
				private List<String> images;
				private String isthumb;
				/**
				 * Nested one level further down; null when the dynamic object carries no "forward"
				 * key.
				 */
				private ForwardBean forward;

				public List<MembersBean> getMembers() {
					return members;
				}

				public List<String> getImages() {
					return images;
				}

				public String getIsthumb() {
					return isthumb;
				}

				/**
				 * The only setter in this tree, letting callers overwrite the parsed value in
				 * place.
				 */
				public void setIsthumb(String isthumb) {
					this.isthumb = isthumb;
				}

				public ForwardBean getForward() {
					return forward;
				}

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

				public static class ForwardBean extends NetResult {

					private String type;
					private String id;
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

			public static class QuestionBean extends NetResult {

				private String focus_num;
				private String answer_num;
				private String des;

				public String getFocus_num() {
					return focus_num;
				}

				public String getAnswer_num() {
					return answer_num;
				}

				public String getDes() {
					return des;
				}
			}
		}
	}
}
