/*
 * Parses a list response of groups into typed entries. parse hands the JSON to Gson, which fills
 * the data list; each entry carries a group's id, portrait, name, member count, a page total and
 * two flag strings. Gson maps keys to fields by their declared names by default, so renaming the
 * underscored fields breaks the match.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

public class FindPopularityMoreBean extends NetResult {

    public static FindPopularityMoreBean parse(String json) throws AppException {
        FindPopularityMoreBean model = new FindPopularityMoreBean();
        try {
            model = gson.fromJson(json, FindPopularityMoreBean.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Only JsonSyntaxException is caught here; it is printed and wrapped by
            // AppException.json, so malformed input reaches callers as an AppException.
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
        private String group_id;
        private String group_portrait;
        private String group_name;
        /**
         * The count is kept as a String as sent, so it must be parsed before any arithmetic.
         */
        private String member_count;
        /**
         * The page total sits on each entry instead of the outer result, so an empty list carries
         * none. When the key is absent, Gson leaves the field at 0.
         */
        private int totelPage;
        private String is_group;
        private String is_application;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_portrait() {
            return group_portrait;
        }

        public void setGroup_portrait(String group_portrait) {
            this.group_portrait = group_portrait;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getMember_count() {
            return member_count;
        }

        public void setMember_count(String member_count) {
            this.member_count = member_count;
        }

        public int getTotelPage() {
            return totelPage;
        }

        public void setTotelPage(int totelPage) {
            this.totelPage = totelPage;
        }

        public String getIs_group() {
            return is_group;
        }

        public void setIs_group(String is_group) {
            this.is_group = is_group;
        }

        public String getIs_application() {
            return is_application;
        }

        public void setIs_application(String is_application) {
            this.is_application = is_application;
        }
    }
}
