/*
 * Lets the user pick an address as a chain of four levels (state, city, district and street), each
 * in its own RecyclerView list, and returns the four chosen ResDistrictInfo records to the caller.
 * onCreate builds the lists and loads the states. Tapping an item records it, clears every lower
 * selection and label, and requests the next level's list by the tapped item's id. The four
 * selected* fields are the shared state: a lower one is set only after its parent was picked,
 * because picking a parent nulls everything below it. The save action returns a result only when
 * all four are set.
 */
package com.evvilio.eshop.module.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.model.response.ResDistrictInfo;
import com.evvilio.eshop.module.address.adapter.AreaQuickAdapter;
import com.evvilio.eshop.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DistrictChooseActivity extends BaseSupportActivity {

    //国家（省、州）
    public static final String AREA_STATE = "area_state";
    //城市
    public static final String AREA_CITY = "area_city";
    //区域
    public static final String AREA_DISTRICT = "area_district";
    //街道
    public static final String AREA_STREET = "area_street";

	/**
	 * Toolbar action view that onCreate shows and relabels as Save; its clicks reach widgetClick.
	 */
	@BindView(R.id.title_operation1)
	protected TextView title_operation1;

	/**
	 * Container wrapped by statusViewHelper to show the loading, empty and error states of the
	 * state list.
	 */
	@BindView(R.id.line_box)
	protected LinearLayout mLinearLayout;

	///////////////////////////////////// 省|地 ///////////////////////////////////
    @BindView(R.id.recy_state)
    protected RecyclerView mStateRecy;
    //已选中的省|州
    private ResDistrictInfo selectedState;
    //省|州---选项适配器
    private AreaQuickAdapter stateAdapter;
    //已选中的省|州
    @BindView(R.id.province)
    protected TextView province;

	///////////////////////////////////// 市 ///////////////////////////////////
    @BindView(R.id.recy_city)
	protected RecyclerView mCityRecy;
    //已选中的市
    private ResDistrictInfo selectedCity;
    //市---选项适配器
    private AreaQuickAdapter cityAdapter;
	//已选中的市
    @BindView(R.id.city)
	protected TextView city;

	///////////////////////////////////// 区/县 ///////////////////////////////////
	@BindView(R.id.recy_district)
	protected RecyclerView mDistrictRecy;
    //已选中的区/县
    private ResDistrictInfo selectedDistrict;
    //区/县---选项适配器
    private AreaQuickAdapter districtAdapter;
	//已选中的区/县
    @BindView(R.id.distinct)
	protected TextView distinct;

	///////////////////////////////////// 街道 ///////////////////////////////////
	@BindView(R.id.recy_street)
	protected RecyclerView mStreetRecy;
    //已选中的街道
    private ResDistrictInfo selectedStreet;
    //街道---选项适配器
    private AreaQuickAdapter streetAdapter;
	//已选中的街道
    @BindView(R.id.street)
	protected TextView street;

    //加载，无数据，重试弹窗
	private LoadingLayout statusViewHelper;

    /**
     * 跳转到地址选择页面, 并指定返回码
     */
   public static void showDistrictChooseForResult(Activity activity){
       // Uses the fixed request code 769, so the caller's onActivityResult must check that code to
       // receive the RESULT_OK Intent built in submitSelection.
       activity.startActivityForResult(new Intent(activity, DistrictChooseActivity.class), 769);
   }

	@Override protected boolean isToolbarEnabled() {
		return true;
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_district_choose;
	}

	/**
	 * Order matters: initRecyclerViews must run before loadStates, because loadStates uses
	 * statusViewHelper and fills stateAdapter, and both are created in initRecyclerViews.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.address));
		initTitleBar();

		// The action is hidden until here; making it visible gives the page its only way to
		// submit.
		title_operation1.setVisibility(View.VISIBLE);
		title_operation1.setTextColor(Color.parseColor("#ff0000"));
		title_operation1.setText(R.string.save);

		//初始化数据列表
        initRecyclerViews();

        //请求省州数据
		loadStates();
    }

    /**
     * Taps that ClickThrottle judges too fast are dropped, so a quick double tap does not submit
     * twice.
     */
    @OnClick({R.id.title_operation1})
    protected void widgetClick(View view){
	    if(ClickThrottle.isFastClick()){
	        return;
        }
        int id = view.getId();
        if(id == R.id.title_operation1){
            submitSelection();
        }
    }

    //确定选择地址
    private void submitSelection(){
        // A missing level shows the area_not_empty toast and keeps the page open. For example,
        // after choosing a new city, district and street are null again, so saving is blocked
        // until both are picked again.
        if(selectedState == null || selectedCity == null || selectedDistrict == null|| selectedStreet == null){
            ToastUtils.showToast(getContext().getString(R.string.area_not_empty));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(AREA_STATE, selectedState);
        intent.putExtra(AREA_CITY, selectedCity);
        intent.putExtra(AREA_DISTRICT, selectedDistrict);
        intent.putExtra(AREA_STREET, selectedStreet);
        // setResult must come before close so the caller receives RESULT_OK with the four records
        // under the AREA_* keys.
        setResult(RESULT_OK, intent);
        close();
    }

    private void initRecyclerViews(){
	    // Wraps mLinearLayout so the state list can be swapped for loading, empty or error views;
	    // retry runs loadStates again from scratch.
	    statusViewHelper = new LoadingLayout(getContext(), mLinearLayout);
	    statusViewHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                loadStates();
            }
        });

        mStateRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Each level gets its own adapter over the same item layout. Only the state list is driven
        // by statusViewHelper; lower levels are just emptied.
        stateAdapter = new AreaQuickAdapter(R.layout.item_district_choose, this);
        //省state选中列表
        stateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResDistrictInfo state = stateAdapter.getItem(position);
                if(state == null){
                    return;
                }

                // Tapping the state already selected is ignored, so its cities and lower picks are
                // kept; a different id resets everything below.
                if(selectedState == null || selectedState.getId() != state.getId()){
                    markSelected(position, stateAdapter);//标记选中项
                    selectedState = state;//记录选中项
                    // Clearing lower picks keeps the chain consistent; without it, a city of the
                    // old state could be submitted with the new state.
                    selectedCity = null;//清空市项
                    selectedDistrict = null;//清空区项
                    selectedStreet = null;//清空街道项

                    //改变选项文字
                    province.setText(state.getName());
                    //选项重置
                    city.setText(R.string.city);
                    distinct.setText(R.string.district);
                    street.setText(R.string.street);
                    //重新加载市数据
                    loadCities(String.valueOf(state.getId()));
                }
            }
        });
        mStateRecy.setAdapter(stateAdapter);


        //城市
		mCityRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        cityAdapter = new AreaQuickAdapter(R.layout.item_district_choose, this);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResDistrictInfo c = cityAdapter.getItem(position);
                if(c == null){
                    return;
                }
                // Same pattern one level down: district and street are cleared and their labels
                // reset before the districts of city c are requested.
                if(selectedCity == null || selectedCity.getId() != c.getId()){
                    markSelected(position, cityAdapter);//标记选中项
                    selectedCity = c;//记录选中项
                    selectedDistrict = null;//清空区项
                    selectedStreet = null;//清空街道项

                    //改变选项文字
                    city.setText(c.getName());
                    //选项重置
                    distinct.setText(R.string.district);
                    street.setText(R.string.street);
                    //重新加载区数据
                    loadDistricts(String.valueOf(c.getId()));
                }

            }
        });
		mCityRecy.setAdapter(cityAdapter);

        //区
		mDistrictRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        districtAdapter = new AreaQuickAdapter(R.layout.item_district_choose, this);
        districtAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResDistrictInfo dis = districtAdapter.getItem(position);
                if(dis == null){
                    return;
                }
                // A new district clears only the street; loadStreets is called with the district's
                // id.
                if(selectedDistrict == null || selectedDistrict.getId() != dis.getId()){
                    markSelected(position, districtAdapter);//标记选中项
                    selectedDistrict = dis;//记录选中项
                    selectedStreet = null;//清空街道项

                    //改变选项文字
                    distinct.setText(dis.getName());
                    //选项重置
                    street.setText(R.string.street);
                    //重新加载街道数据
                    loadStreets(String.valueOf(dis.getId()));
                }

            }
        });
		mDistrictRecy.setAdapter(districtAdapter);

		//街道
		mStreetRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		streetAdapter = new AreaQuickAdapter(R.layout.item_district_choose, this);
		streetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResDistrictInfo s = streetAdapter.getItem(position);
                if(s == null){
                    return;
                }
                if(selectedStreet == null || selectedStreet.getId() != s.getId()){
                    // Street is the last level, so nothing below is reset. The item read back
                    // after markSelected is the same object s, because markSelected re-adds the
                    // existing items.
                    markSelected(position, streetAdapter);//标记选中项

                    //改变选项文字
                    street.setText(s.getName());
                    selectedStreet = streetAdapter.getItem(position);//记录选中项
                }

            }
        });
		mStreetRecy.setAdapter(streetAdapter);
    }

	//请求国家（省、州）
	private void loadStates(){
        // The loading view covers the list until a callback switches it to content, empty or
        // error.
        statusViewHelper.showLoading();

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().getStates((String)null), new ProgressSubscriber<List<ResDistrictInfo>>(new ResultCallback<List<ResDistrictInfo>>() {

            @Override protected void onSuccess(List<ResDistrictInfo> ss) {
                // A null or empty reply shows the empty view; otherwise the content is shown and
                // stateAdapter gets the new list.
                if(ss == null || ss.size() <= 0){
                    statusViewHelper.showEmpty();
                }else {
                    statusViewHelper.showContent();
                    stateAdapter.setNewData(ss);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Checks the adapter rather than the reply, so the empty view also appears when a
                // finished request left stateAdapter with no items.
                if(AppUtils.isListEmpty(stateAdapter.getData())){
                    statusViewHelper.showEmpty();
                }
            }

            // No super call here, so the message appears only in the error view, whose retry
            // listener calls loadStates again.
            @Override protected void showMessage(String msg) {
                statusViewHelper.showError(msg);
            }
        }, getContext(), true));
    }

	//根据用户选择获取并展示相关的街道
    private void loadStreets(String cityId){
        // Any failure or empty reply leaves the street list empty instead of showing the streets
        // of the previous district.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().getStreets(cityId, null), new ProgressSubscriber<List<ResDistrictInfo>>(new ResultCallback<List<ResDistrictInfo>>() {
            @Override protected void onSuccess(List<ResDistrictInfo> ss) {
                if(ss == null || ss.size() <= 0){
                    streetAdapter.setNewData(null);
                }else {
                    streetAdapter.setNewData(ss);
                }

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if(AppUtils.isListEmpty(streetAdapter.getData())){
                    streetAdapter.setNewData(null);
                }
            }

            @Override protected void showMessage(String msg) {
                super.showMessage(msg);
                streetAdapter.setNewData(null);
            }
        }, getContext(), true));
    }

	//根据用户选择获取并展示相关的区
    private void loadDistricts(String cityId){
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().getAreas(cityId, null), new ProgressSubscriber<List<ResDistrictInfo>>(new ResultCallback<List<ResDistrictInfo>>() {
            @Override protected void onSuccess(List<ResDistrictInfo> ds) {
                if(ds == null || ds.size() <= 0){
                    districtAdapter.setNewData(null);
                }else {
                    districtAdapter.setNewData(ds);
                }
                // A new district list makes the street list stale, so it is emptied even when
                // districts arrived.
                streetAdapter.setNewData(null);

            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if(AppUtils.isListEmpty(districtAdapter.getData())){
                    districtAdapter.setNewData(null);
                    streetAdapter.setNewData(null);
                }
            }

            @Override protected void showMessage(String msg) {
                super.showMessage(msg);
                districtAdapter.setNewData(null);
                streetAdapter.setNewData(null);
            }
        }, getContext(), true));
    }

    //根据用户选择获取并展示相关的城市
    private void loadCities(String stateId){
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAddressApi().getCities(stateId, null), new ProgressSubscriber<List<ResDistrictInfo>>(new ResultCallback<List<ResDistrictInfo>>() {
            @Override protected void onSuccess(List<ResDistrictInfo> cs) {
                if(cs == null || cs.size() <= 0){
                    cityAdapter.setNewData(null);
                }else {
                    cityAdapter.setNewData(cs);
                }

                // Likewise, a new city list empties the district and street lists, which still
                // held entries of the previous state.
                districtAdapter.setNewData(null);
                streetAdapter.setNewData(null);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if(AppUtils.isListEmpty(cityAdapter.getData())){
                    cityAdapter.setNewData(null);
                    districtAdapter.setNewData(null);
                    streetAdapter.setNewData(null);
                }
            }

            @Override protected void showMessage(String msg) {
                // On error, the message goes to the base handling and all three lower lists are
                // emptied, so no stale entries stay tappable.
                super.showMessage(msg);
                cityAdapter.setNewData(null);
                districtAdapter.setNewData(null);
                streetAdapter.setNewData(null);
            }
        }, getContext(), true));
    }

    /**
     * 标记用户选择项
     */
    private void markSelected(int selectedIndex, AreaQuickAdapter adp){
	    // A null adapter or negative index changes nothing; an index past the end clears every
	    // flag.
	    if(adp == null || selectedIndex < 0){
	        return;
        }
        List<ResDistrictInfo> items = adp.getData();
        List<ResDistrictInfo> selectedItems = new ArrayList<>();
        // Sets at most one flag. For example, with three items and selectedIndex 1, the flags
        // become false, true, false.
        for (int i = 0; i < items.size(); i++) {
            ResDistrictInfo s = items.get(i);
            if(i == selectedIndex){
                s.setSelected(true);
            }else {
                s.setSelected(false);
            }
            selectedItems.add(s);
        }
        // Handing the rebuilt list to setNewData makes the adapter redraw with the new highlight.
        adp.setNewData(selectedItems);
    }

}
