/*
 * Adds no members to NetResult and declares no serialVersionUID.
 */
package com.tellerel.homewear.bean;

import com.dravilio.base.bean.NetResult;

@SuppressWarnings("serial")
public class HomeDataArticlesBean extends NetResult {


}
