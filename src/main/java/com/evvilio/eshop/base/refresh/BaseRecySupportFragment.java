/*
 * Runs the fragment counterpart of the refreshable paged list, doing its setup in initViews
 * instead of onCreate. It has two data sources: getTestData when isLocal, otherwise getObservable
 * through subscribeData. It adds hooks for subclasses: onRefreshStart after a refresh completes,
 * onRefreshFail, onLoadMoreFail, and onDataLoaded for each refreshed batch. Paging follows the
 * same rules: page resets on refresh, advances after each batch, and is restored when a refresh
 * fails.
 */
package com.evvilio.eshop.base.refresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import io.reactivex.Observable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.ClickThrottle;

import java.util.List;

/** 可刷新，自动加载更多的Fragment,通过 {@link BaseQuickAdapter.RequestLoadMoreListener} and
 * {@link SwipeRefreshLayout.OnRefreshListener} 实现。第一个泛型是实体Bean类型，第二个是返回的
 * BaseResponse 中 data 的类型
 * */
public abstract class BaseRecySupportFragment<T, F> extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.swipeLayout)
  protected SwipeRefreshLayout mSwipeLayout;
  @BindView(R.id.recycler) protected RecyclerView mRecyclerView;
  private BaseQuickAdapter adapter;
  private View loadingView;
  private View emptyView;
  private View errorView;
  private              int  page     = 1;
  private              int  pageSize  = 10;
  private              int  lastPage  =1;
  /**
   * Read once in initViews: true starts with a refresh, false only shows the empty view.
   */
  private              boolean refreshEnabled=true;//初始化时是否刷新


  /**
   * Saves page for restoration on failure and turns off load-more until the refresh completes.
   */
  private void refresh() {
    lastPage=page;
    page=1;
    adapter.setEnableLoadMore(false);
    mSwipeLayout.setRefreshing(true);
    loadData( true);
  }

  protected int getPageSize(){
    return pageSize;
  }

  protected BaseQuickAdapter getAdapter() {
    return adapter;
  }

  protected int getPage() {
    return page;
  }
   public abstract Observable<BaseResponse<F>> getObservable();

  @Override public void onLoadMoreRequested() {
    loadData(false);
  }

  /**
   * Ignores a pull that arrives before initViews has created the adapter.
   */
  @Override public   void onRefresh() {
    if(adapter==null){
      return;
    }
    refresh();
  }

  /**
   * Dereferences mRecyclerView and mSwipeLayout, so the views must already be bound when this
   * runs.
   */
  @Override public void initViews() {
    loadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);
    emptyView=getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);

    errorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
    View retry = errorView.findViewById(R.id.retry);
    retry.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        refresh();
      }
    });
    mSwipeLayout.setOnRefreshListener(this);
    adapter = createAdapter();

    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setItemAnimator(new DefaultRecyAnimator());
    adapter.openLoadAnimation(3);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) return;
        onItemClicked(adapter, view, position);
      }
    });
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    // Called after the DefaultRecyAnimator is set, so the default layout manager's null animator
    // replaces it.
    RecyclerView.LayoutManager layoutManager = createLayoutManager();
    mRecyclerView.setLayoutManager(layoutManager);
    initOther();
    // With refreshEnabled false, the list stays empty until the user pulls to refresh.
    if(refreshEnabled){//默认第一次加载是刷新
      refresh();
    }else{
      adapter.setEmptyView(emptyView);
    }
  }

  /**
   * 布局管理器，默认为线性，设置为1列
   */
  protected RecyclerView.LayoutManager createLayoutManager() {
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,1);
    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    mRecyclerView.setItemAnimator(null);
    return gridLayoutManager;
  }


  /**
   * 创建adapter
   */
  protected abstract BaseQuickAdapter createAdapter();

  /**
   * 初始化其他配置
   */
  protected void initOther() {
  }

  /**
   * Returns null until the views are bound.
   */
  public RecyclerView getRecyclerView(){
   if(mRecyclerView==null){
     return null;
   }else{
     return mRecyclerView;
   }
  }

  protected SwipeRefreshLayout getSwipeLayout(){
    return mSwipeLayout;
  }

  private void loadData( final boolean isRefresh) {
    adapter.setEmptyView(loadingView);//任何情况下显示loading
    //默认请求网络，子类必须重写他们用网络请求 或者返回了测试数据
    if(isLocal()){
      if(isRefresh){
        // Load-more is re-enabled unconditionally after every refresh, both here and in
        // onComplete.
        adapter.setEnableLoadMore(true);//刷新之后恢复上拉
        mSwipeLayout.setRefreshing(false);
        // Called once the refresh has finished, not at its start.
        onRefreshStart();
      }
      showData(getTestData(),isRefresh);
      AppLog.logInfo("adapter数据集合为："+adapter.getData().size());
      return;
    }

    ApiManager.getInstance().subscribeData(getObservable(),
    new ProgressSubscriber<>(new ResultCallback<F>() {
      @Override protected void onComplete() {
        super.onComplete();
        if (isRefresh) {
          adapter.setEnableLoadMore(true);//刷新之后恢复上拉
          mSwipeLayout.setRefreshing(false);
          onRefreshStart();
        }
      }

      @Override protected void onSuccess(F data) {
        List<T> showData = convertData(data);
        showData(showData, isRefresh);
      }

      // Restores page on a failed refresh and shows the error view only when no rows are
      // displayed. It calls onRefreshFail or onLoadMoreFail depending on which kind of load
      // failed.
      @Override protected void showMessage(String message) {
        super.showMessage(message);
        if (isRefresh) {
          page=lastPage;//刷新数据的时候，请求失败了回到原有页数
          mSwipeLayout.setRefreshing(false);
          onRefreshFail();
        }
        if (adapter==null||adapter.getData().size() <= 0) {
          adapter.setEmptyView(errorView);
        }
        if (!isRefresh) {
          adapter.loadMoreFail();
          onLoadMoreFail();
        }
      }
    }, getContext(), true));
  }

  /**
   * Compares against the pageSize field, so overriding getPageSize does not change when load-more
   * ends here. Only refreshed batches reach onDataLoaded.
   */
  private void showData(final List<T> showData,final boolean isRefresh){
    if (isRefresh) {
      if (showData.size() > 0) {
        adapter.setNewData(showData);
      } else {
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
      }
      page = 1;
      onDataLoaded(showData);
    } else {
      adapter.addData(showData);
    }
    if (showData.size() >= pageSize) {
      adapter.loadMoreComplete();
    } else {
      adapter.loadMoreEnd(true);
    }
    page++;
  }


  /**
   * Receives every refreshed batch, including an empty one, after the adapter has been updated.
   */
  protected void onDataLoaded(List<T> result){}

  /**
   * 测试数据
   */

  protected List<T> getTestData( ) {
    return null;
  }


  /**
   * 是否从本地获取数据
   */
  protected boolean isLocal() {
    return false;
  }




  /**
   * Called after the adapter marks a load-more as failed.
   */
  protected void onLoadMoreFail(){

  }
  /**
   * 刷新结束
   */
  protected void onRefreshStart(){

  }
  /**
   * 刷新失败
   */
  protected void onRefreshFail(){

  }


  /**
   * 实体类转换
   */
  protected abstract List<T> convertData(F data);

  /**
   * Item点击事件
   */
  protected abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
