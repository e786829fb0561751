/*
 * Parses a response of per-user notification settings. parse feeds the JSON to Gson, which fills
 * the data list with entries holding a record id, a user id and six int switches. The switches
 * cover news, attention and news pushes, friend adds, stranger messages and group joins. Every
 * field is a primitive int, so a key missing from the JSON leaves that field at 0 rather than
 * null.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

public class GetNewsSetBean extends NetResult {

    public static GetNewsSetBean parse(String json) throws AppException {
        GetNewsSetBean model = new GetNewsSetBean();
        try {
            // Gson builds the whole object graph in this call, including each nested DataBean; a
            // null or empty string yields null instead of a bean.
            model = gson.fromJson(json, GetNewsSetBean.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed JSON is printed and rethrown through AppException.json, the same error
            // path the other parse methods use.
            throw AppException.json(e);
        }
        return model;
    }

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends NetResult {

        private int id;
        private int uid;
        /**
         * Each switch is a plain int set by the server; nothing here limits it to a range.
         */
        private int news_set;
        private int push_attention_set;
        private int push_news_set;
        private int add_friend_set;
        private int stranger_news_set;
        private int join_group_set;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getNews_set() {
            return news_set;
        }

        public void setNews_set(int news_set) {
            this.news_set = news_set;
        }

        public int getPush_attention_set() {
            return push_attention_set;
        }

        public void setPush_attention_set(int push_attention_set) {
            this.push_attention_set = push_attention_set;
        }

        public int getPush_news_set() {
            return push_news_set;
        }

        public void setPush_news_set(int push_news_set) {
            this.push_news_set = push_news_set;
        }

        public int getAdd_friend_set() {
            return add_friend_set;
        }

        public void setAdd_friend_set(int add_friend_set) {
            this.add_friend_set = add_friend_set;
        }

        public int getStranger_news_set() {
            return stranger_news_set;
        }

        public void setStranger_news_set(int stranger_news_set) {
            this.stranger_news_set = stranger_news_set;
        }

        public int getJoin_group_set() {
            return join_group_set;
        }

        public void setJoin_group_set(int join_group_set) {
            this.join_group_set = join_group_set;
        }
    }
}
