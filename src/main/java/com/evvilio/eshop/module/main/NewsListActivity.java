/*
 * A paged news list built on BaseRecySupportActivity. getObservable requests one page using the
 * base class's page size and page number, convertData casts the result to news items, and
 * NewsListAdapter renders each item with item_news. Tapping a row opens NewsDetailActivity with
 * that item's id.
 */
package com.evvilio.eshop.module.main;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity;
import com.evvilio.eshop.model.response.ResNewsListInfo;
import com.evvilio.eshop.module.main.adapter.NewsListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;

import java.util.List;

/** 资讯列表 */
public class NewsListActivity extends BaseRecySupportActivity {

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  public static void showNewsList(Context context) {
    AppUtils.startActivity(context, NewsListActivity.class);
  }

  @Override
  protected List convertData(Object data) {
    // An unchecked cast, which relies on the data being the List<ResNewsListInfo> produced by
    // getObservable.
    List<ResNewsListInfo> list = (List<ResNewsListInfo>)data;
    // The return value is ignored, so an override of postProcessList must change the list in place
    // to have any effect.
    postProcessList(list);
    return list;
  }

  @Override
  public Observable<BaseResponse<List<ResNewsListInfo>>> getObservable() {
    return ApiManager.getInstance().getHomeApi().getNewsList(getPageSize(), getPage());
  }

  @Override
  protected void iniData(){
    super.iniData();
    setTitleText(getString(R.string.hot_news));
    initTitleBar();
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    return new NewsListAdapter(R.layout.item_news, this);
  }

  @Override
  protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    final ResNewsListInfo item = (ResNewsListInfo) adapter.getItem(position);
    // getItem can give null for a position that is no longer in the data, and in that case nothing
    // is opened.
    if (item == null) {
      return;
    }
    NewsDetailActivity.showNewsDetail(this, item.getId());
  }

  /**
   * A hook that returns its input unchanged here.
   */
  protected List<ResNewsListInfo> postProcessList(List<ResNewsListInfo> list) {
    return list;
  }
}
