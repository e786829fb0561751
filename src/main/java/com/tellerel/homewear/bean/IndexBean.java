/*
 * Declares no fields of its own, so parse yields only what NetResult holds; any syntax error in
 * the JSON is rethrown as AppException.
 */
package com.tellerel.homewear.bean;

import com.google.gson.JsonSyntaxException;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;

@SuppressWarnings("serial")
public class IndexBean extends NetResult {

	public static IndexBean parse(String json) throws AppException {
		IndexBean model = new IndexBean();
		try {
			model = gson.fromJson(json, IndexBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return model;
	}
}
