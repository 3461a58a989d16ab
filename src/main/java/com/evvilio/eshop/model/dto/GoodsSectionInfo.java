/*
 * Wraps a category product for a sectioned list adapter: one constructor makes a titled header
 * row, the other a row holding a product.
 */
package com.evvilio.eshop.model.dto;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.evvilio.eshop.model.response.ResCatesGoodsInfo;

public class GoodsSectionInfo extends SectionEntity<ResCatesGoodsInfo.GroupsBean.ProductsBean> {
    public GoodsSectionInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GoodsSectionInfo(ResCatesGoodsInfo.GroupsBean.ProductsBean goodsBean) {
        super(goodsBean);
    }
}
