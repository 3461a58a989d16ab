/*
 * Shows the user's addresses as a paged list and supports two uses: picking one address to hand
 * back to a caller, or a management mode for checking several addresses and deleting them
 * together. getObservable supplies the request for each page, and convertData receives its result.
 * The adapter reports clicks on a row's edit icon and checkbox back here. selectedAddresses holds
 * the checked rows, and toggleSelect and loadData keep it in step with each row's selected flag.
 * Leaving management mode clears that list. A DataRefreshEvent naming this class, which
 * AddressDetailActivity posts after a successful add or edit, triggers a reload.
 */
package com.evvilio.eshop.module.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResAddressListInfo;
import com.evvilio.eshop.module.address.adapter.AddressAdapter;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:我的地址
 */
public class AddressActivity extends BaseRecySupportActivity {

    /**
     * Intent extra key that marks the screen as opened for picking. Only startForAddressResult
     * sets it, always to true.
     */
    private static String forSelectedKey = "ForSelected";
    /**
     * Bundle key under which the picked address is returned to the caller in the result intent.
     */
    public static String ADDRESS_DATA = "AddressData";
    /**
     * True when opened through startForAddressResult. In that case tapping a row returns it, and
     * the management button stays hidden.
     */
    private boolean forSelected = false;
    /**
     * Management mode, in which the bottom bar with select-all and delete replaces the add button.
     */
    private boolean editMode = false;
    /**
     * Checked addresses. Their ids drive deletion, and their count compared with the row count
     * drives the header checkbox icon.
     */
    private List<ResAddressListInfo> selectedAddresses = new ArrayList<>();
    @BindView(R.id.title_operation)
    protected TextView title_operation;
    @BindView(R.id.rlBottom)
    protected RelativeLayout rlBottom;
    @BindView(R.id.ivBox)
    protected ImageView ivBox;
    @BindView(R.id.tvAdd)
    protected TextView tvAdd;

    /**
     * 进入我的地址界面
     *
     * @param context
     */
    public static void showAddress(Context context) {
        AppUtils.startActivity(context, AddressActivity.class);
    }

    /**
     * 返回选择的地址
     *
     * @param info
     */
    private void returnSelectedAddress(ResAddressListInfo info) {
        // Reuses the launching intent as the result data, so extras it already carried travel back
        // together with the chosen address.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ADDRESS_DATA, info);
        intent.putExtras(bundle);
        // The result is set before close so the caller receives RESULT_OK with the address.
        setResult(Activity.RESULT_OK, intent);
        close();
    }

    /**
     * 选择地址
     *
     * @param activity
     */
    public static void startForAddressResult(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(forSelectedKey, true);
        intent.putExtras(bundle);
        // The caller must check for request code 768 in its onActivityResult to pick up
        // ADDRESS_DATA.
        activity.startActivityForResult(intent, 768);
    }

    /**
     * 获取我的地址
     *
     * @return
     */
    @Override
    public Observable<BaseResponse<List<ResAddressListInfo>>> getObservable() {
        // On the first page, meaning a fresh load or a refresh, every row's flag and the selection
        // list are cleared before the new data arrives.
        if (getPage() == 1) {
            loadData(false);
        }
        return ApiManager.getInstance().getAddressApi().getAddressList(getPageSize(), getPage());
    }

    /**
     * 初始化数据
     * 根据不同的进入方式判断 是否显示地址管理 是否可跳转地址编辑
     */
    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // Defaults to false when the extra is absent, so showAddress opens the plain list.
            forSelected = getIntent().getBooleanExtra(forSelectedKey, false);
        }
        setTitleText(getString(R.string.my_address));
        initTitleBar();
        // Visibility is left to initOther and updateTitleOperation; only the label is set here.
        title_operation.setText(R.string.management);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        BaseQuickAdapter baseQuickAdapter = new AddressAdapter(R.layout.item_address, this);
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row item is fetched by position so either child action works on that
                // address.
                ResAddressListInfo resAddressListInfo = (ResAddressListInfo) baseQuickAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivEdit:
                        editAddress(resAddressListInfo);
                        break;
                    case R.id.ivBox:
                        toggleSelect(resAddressListInfo, position);
                        break;
                }
            }
        });
        return baseQuickAdapter;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The adapter's edit mode follows forSelected. The three visibility lines that follow
        // override what setEditMode just set, so both modes start with the bottom bar hidden, the
        // add button shown and the management button hidden until data arrives.
        setEditMode(forSelected);
        rlBottom.setVisibility(View.GONE);
        tvAdd.setVisibility(View.VISIBLE);
        title_operation.setVisibility(View.GONE);
        tvAdd.setText(getString(R.string.add_new_address));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataRefreshEvent event) {
        // Events naming other classes are ignored, as is a null event.
        if (event != null) {
            Class<?> mClass = event.getmClass();
            if (mClass == AddressActivity.class) {
                onRefresh();
            }
        }
    }

    @OnClick({R.id.tvAdd, R.id.title_operation, R.id.llSelectAll, R.id.tvDelete})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            //添加地址
            case R.id.tvAdd:
                editAddress(null);
                break;
            //管理
            case R.id.title_operation:
                // Each click flips between management and normal mode. Leaving management mode
                // also clears the selection.
                setEditMode(!editMode);
                break;
            //选择所有地址
            case R.id.llSelectAll:
                if (getAdapter().getData() != null) {
                    // If not every row is checked, this checks all rows; if all are already
                    // checked, it clears them. For example, with 3 rows and 1 checked, 1 != 3
                    // selects all; with 3 of 3 checked, all are cleared.
                    loadData(selectedAddresses.size() != getAdapter().getData().size());
                }
                break;
            //删除地址
            case R.id.tvDelete:
                // Deletes the checked addresses.
                refresh();
                break;
        }
    }

    @Override
    protected List convertData(Object response) {
        // The response is assumed to be a list of ResAddressListInfo.
        List<ResAddressListInfo> originList = (List<ResAddressListInfo>) response;
        updateTitleOperation(originList);
        return originList;
    }

    protected List<ResAddressListInfo> updateTitleOperation(List<ResAddressListInfo> originList) {
        // The management button appears only when the first page holds at least one address and
        // the screen is not picking. An empty or null first page leaves the current visibility
        // unchanged.
        if (getPage() == 1 && originList != null && originList.size() > 0) {
            title_operation.setVisibility(forSelected ? View.GONE : View.VISIBLE);
        }
        return originList;
    }

    private void setEditMode(boolean editMode) {
        // Turning management mode off clears the selection here, and loadData(false) then clears
        // every row's flag and redraws. Turning it on only redraws.
        if (!editMode) {
            selectedAddresses.clear();
        }
        this.editMode = editMode;
        // The adapter must be the AddressAdapter built in createAdapter, otherwise this cast
        // fails.
        AddressAdapter addressAdapter = (AddressAdapter) getAdapter();
        addressAdapter.setEditMode(editMode);
        if (!editMode) {
            loadData(false);
        } else {
            getAdapter().notifyDataSetChanged();
        }
        //设置标题和按钮
        title_operation.setText(editMode ? R.string.finished : R.string.management);
        rlBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        tvAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }


    /**
     * 编辑我的地址
     *
     * @param resAddressListInfo
     */
    private void editAddress(ResAddressListInfo resAddressListInfo) {
        AddressDetailActivity.showAddressDetail(AddressActivity.this, resAddressListInfo);
    }

    private void refresh() {
        // With no rows nothing happens. With rows but no selection, a toast asks the user to
        // choose one.
        if (getAdapter().getData() == null || getAdapter().getData().size() == 0) {
            return;
        }
        if (selectedAddresses.size() == 0) {
            ToastUtils.showToast(getString(R.string.choose_item_to_delete));
            return;
        }
        final List<String> addressIdList = new ArrayList<>();
        // Collects the ids of all checked addresses so they are deleted in a single request.
        for (ResAddressListInfo resAddressListInfo : selectedAddresses) {
            addressIdList.add(resAddressListInfo.getId());
        }
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().deleteAddresses(addressIdList), new ProgressSubscriber<>(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                ToastUtils.showToast(getString(R.string.address_delete_success));
                // On success the screen leaves management mode, clearing the selection, and then
                // reloads the list.
                setEditMode(false);
                onRefresh();
            }
        }, this));
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored. Outside picking mode, a row tap does nothing here.
        ResAddressListInfo resAddressListInfo = (ResAddressListInfo) adapter.getItem(position);
        if (resAddressListInfo == null) {
            return;
        }
        if (forSelected) {
            returnSelectedAddress(resAddressListInfo);
        }
    }

    /**
     * Matches by numeric id rather than object identity, so a re-fetched copy of the same address
     * counts as selected. Ids must parse as integers, or parseInt throws NumberFormatException.
     */
    private boolean isInSelected(ResAddressListInfo selectedAddress) {
        boolean isInSelected = false;
        if (!AppUtils.isListEmpty(selectedAddresses)) {
            for (int i = 0; i < selectedAddresses.size(); i++) {
                if (Integer.parseInt(selectedAddress.getId()) == Integer.parseInt(selectedAddresses.get(i).getId())) {
                    isInSelected = true;
                    break;
                }
            }
        }
        return isInSelected;
    }


    /**
     * 切换是否选中
     *
     * @param resAlbumInfo
     * @param position
     */
    private void toggleSelect(ResAddressListInfo resAlbumInfo, int position) {
        // Flips the flag first, then syncs the list. A now-unchecked row is removed by matching
        // numeric id. A now-checked row is added only if no entry with that id is present, so
        // there are no duplicates.
        resAlbumInfo.setSelected(!resAlbumInfo.isSelected());
        if (!resAlbumInfo.isSelected()) {
            int deleteIndex = -1;
            for (int i = 0; i < selectedAddresses.size(); i++) {
                if (Integer.parseInt(resAlbumInfo.getId()) == Integer.parseInt(selectedAddresses.get(i).getId())) {
                    deleteIndex = i;
                    break;
                }
            }
            if (deleteIndex >= 0 && deleteIndex < selectedAddresses.size()) {
                selectedAddresses.remove(deleteIndex);
            }
        } else {
            if (!isInSelected(resAlbumInfo)) {
                selectedAddresses.add(resAlbumInfo);
            }
        }
        getAdapter().notifyItemChanged(position);
        // The header box shows ticked only when every loaded row is checked. For example, 2 of 3
        // checked gives the unticked icon.
        if (selectedAddresses.size() == getAdapter().getData().size()) {
            ivBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            ivBox.setImageResource(R.drawable.ic_cb_def);
        }
    }

    /**
     * Sets every row's flag to selectAll, makes the selection either all rows or empty, updates
     * the header icon and redraws. If the adapter has no data list, it does nothing.
     */
    private void loadData(boolean selectAll) {
        if (getAdapter().getData() == null) {
            return;
        }
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            ((ResAddressListInfo) getAdapter().getData().get(i)).setSelected(selectAll);
        }
        if (selectAll) {
            selectedAddresses.clear();
            // Holds the same row objects the adapter shows, so later toggles change the flags on
            // those shared objects.
            selectedAddresses.addAll(getAdapter().getData());
            ivBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            if (selectedAddresses != null && selectedAddresses.size() > 0) selectedAddresses.clear();
            ivBox.setImageResource(R.drawable.ic_cb_def);
        }
        getAdapter().notifyDataSetChanged();
    }
}
