/*
 * Parses a JSON reply with Gson into a Version whose data list holds entries, each with a version,
 * url and description string.
 */
package com.tellerel.homewear.updater;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

import java.util.List;

@SuppressWarnings("serial")
public class Version extends NetResult {

	/**
	 * A JSON syntax error is printed and rethrown as AppException. The default instance made first
	 * is replaced by whatever Gson returns.
	 */
	public static Version parse(String json) throws AppException {
		Version model = new Version();
		try {
			model = gson.fromJson(json, Version.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}

	/**
	 * Filled by Gson through reflection, since there is no setter.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean extends NetResult {

		private String version;
		private String url;
		private String des;

		public String getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}

		public String getDes() {
			return des;
		}
	}
}
