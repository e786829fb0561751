/*
 * Adds an id and a check-shown flag, false until set, to NetResultMulBean. The constants 1, 2 and
 * 3 stand for the dynamics, articles and question kinds.
 */
package com.tellerel.homewear.bean;

@SuppressWarnings("serial")
public class HomeDataTypeBean extends NetResultMulBean {

	public static final int DYNAMICS = 1;
	public static final int ARTICLES = 2;
	public static final int QUESTION = 3;

	private String id;
	private boolean isCheckShow = false;

	public String getId() {
		return id;
	}

	public boolean isCheckShow() {
		return isCheckShow;
	}

	public void setCheckShow(boolean isCheckShow) {
		this.isCheckShow = isCheckShow;
	}
	
}
