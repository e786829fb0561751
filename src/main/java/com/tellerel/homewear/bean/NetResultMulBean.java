package com.tellerel.homewear.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravilio.base.bean.NetResult;

/**
 * A bean that BaseMultiItemQuickAdapter can show: the view type is the item's itemType.
 */
@SuppressWarnings("serial")
public class NetResultMulBean extends NetResult implements MultiItemEntity {

	private int itemType;

	@Override
	public int getItemType() {
		return itemType;
	}
}
