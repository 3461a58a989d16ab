/*
 * Lists announcements page by page on top of BaseRecySupportActivity. getObservable supplies the
 * request for the current page and page size, convertData casts the response data to a list of
 * ResAnnounceListInfo, and AnnounceListAdapter renders each row. Tapping a row opens
 * AnnounceDetailActivity for that item's id.
 */
package com.evvilio.eshop.module.main;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.response.ResAnnounceListInfo;
import com.evvilio.eshop.module.goods.adapter.AnnounceListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

public class AnnounceListActivity extends BaseRecySupportActivity {

    public static void showAnnounceList(Context context){
        AppUtils.startActivity(context,AnnounceListActivity.class);
    }
    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.announce_list));
        initTitleBar();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new AnnounceListAdapter(R.layout.item_announce_list,this);
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter baseQuickAdapter, View v, int position) {
        ResAnnounceListInfo listInfo = (ResAnnounceListInfo) baseQuickAdapter.getItem(position);
        // BaseQuickAdapter.getItem returns null for a position outside its data, and the tap is
        // then ignored.
        if(listInfo == null)return;
        AnnounceDetailActivity.showAnnounceDetail(this,listInfo.getId());
    }

    protected List<ResAnnounceListInfo> processList(List<ResAnnounceListInfo> newList) {
        return newList;
    }

    @Override
    public Observable<BaseResponse<List<ResAnnounceListInfo>>> getObservable() {
        return ApiManager.getInstance().getHomeApi().getAnnouncementList(getPageSize(), getPage());
    }

    @Override
    protected List convertData(Object data) {
        // Unchecked cast, because the base class hands the response data over as Object.
        // processList returns its argument unchanged and its result is not used, so infos is
        // returned as it was received.
        List<ResAnnounceListInfo> infos = (List<ResAnnounceListInfo>)data;
        processList(infos);
        return infos;
    }
}
