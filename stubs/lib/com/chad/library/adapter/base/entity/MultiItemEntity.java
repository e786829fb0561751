// Replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity, written from this app's calls: an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
