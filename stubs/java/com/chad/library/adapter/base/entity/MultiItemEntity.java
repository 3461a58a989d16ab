package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (no registry serves 2.x), written
 * from its callers in src/: a list item that names its own item type, which
 * BaseMultiItemQuickAdapter maps to a row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
