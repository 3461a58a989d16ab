/*
 * Turns each address entry into a list row. It joins province, city, district, street and the
 * detailed address into one line and fills in the name and phone. Edit mode swaps the row's
 * checkbox for an edit icon. Clicks on the edit icon and the checkbox are passed on as child
 * clicks to the host's listener.
 */
package com.evvilio.eshop.module.address.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResAddressListInfo;

/**
 * 收货地址适配器
 */
public class AddressAdapter extends BaseQuickAdapter<ResAddressListInfo, BaseViewHolder> {

    private boolean editMode;

    /**
     * One builder is reused for every row instead of allocating a new string per bind.
     */
    private StringBuilder addressBuilder = new StringBuilder();

    public AddressAdapter(int layoutRes, Context context) {
        super(layoutRes);
    }

    /**
     * Returns this so calls can be chained. Rows read editMode only when they are bound, so rows
     * already on screen keep their old look until the adapter rebinds them.
     */
    public AddressAdapter setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResAddressListInfo item) {
        // The shared builder must be emptied first, or the previous row's address would stay in
        // front of this one.
        addressBuilder.delete(0, addressBuilder.length());
        addressBuilder.append(item.getProvince().getName())
                .append(item.getCity().getName())
                .append(item.getDistrict().getName())
                .append(item.getStreet().getName())
                .append(item.getAddress());
        // In edit mode the checkbox is shown and the edit icon is invisible. Otherwise the
        // checkbox is GONE and the edit icon is visible. The default tag appears only when isDef
        // equals 1.
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvPhone, item.getMobile())
                .setText(R.id.tvAddress, addressBuilder.toString())
                .setImageResource(R.id.ivBox, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def)
                .setGone(R.id.ivBox, editMode)
                .setVisible(R.id.ivEdit, !editMode)
                .setVisible(R.id.tvDef, item.getIsDef() == 1)
                .addOnClickListener(R.id.ivEdit)
                .addOnClickListener(R.id.ivBox);
    }
}
