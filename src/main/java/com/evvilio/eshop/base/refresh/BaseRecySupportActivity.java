/*
 * Runs an abstract activity that shows a paged list in a RecyclerView under a SwipeRefreshLayout,
 * with pull-to-refresh and scroll-triggered load-more. onCreate inflates loading, empty and error
 * placeholder views, gets the adapter from the subclass, wires the listeners and either starts a
 * refresh or shows the empty view. A refresh sets page back to 1 and turns off load-more, then
 * loadData fetches from test data, getObservable or getObservableHead. Each result passes through
 * convertData into showData. showData replaces or appends rows, compares the batch size with
 * getPageSize to decide whether more pages remain, and advances page.
 */
package com.evvilio.eshop.base.refresh;

import android.os.Bundle;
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
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.ClickThrottle;

import java.util.List;

/** 可刷新，自动加载更多的Activity,通过 {@link BaseQuickAdapter.RequestLoadMoreListener} and
 * {@link SwipeRefreshLayout.OnRefreshListener} 实现。第一个泛型是实体Bean类型，第二个是返回的
 * BaseResponse 中 data 的类型
 * */
public abstract class BaseRecySupportActivity<T, F> extends BaseSupportActivity implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

  /**
   * onCreate dereferences both fields right after super.onCreate, so they must already be bound by
   * then.
   */
  @BindView(R.id.swipeLayout) protected SwipeRefreshLayout mSwipeLayout;
  @BindView(R.id.recycler) protected RecyclerView mRecyclerView;
  /**
   * Created once in onCreate through createAdapter and null before that, which is why
   * setRequestLoadMore checks it.
   */
  private BaseQuickAdapter     adapter;
  /**
   * The three placeholders take turns as the adapter's empty view: loading at the start of every
   * load, error when a failure leaves the list empty, and empty when a refresh returns no rows.
   */
  private View loadingView;
  private View emptyView;
  private View errorView;
  /**
   * page is the next page number to request, and showData increments it after each batch. lastPage
   * keeps the value from before a refresh so a failed refresh can restore it.
   */
  private              int  page      = 1;
  /**
   * A batch of at least this many rows keeps load-more open; a shorter batch ends it.
   */
  private              int  pageSize  = 10;
  private              int  lastPage  =1;
  private              boolean refreshEnabled=true;//是否能刷新

  /**
   * Turns off load-more so scrolling cannot start an append while the refresh is in flight.
   * onComplete, or the test branch, turns it back on according to canLoadMore.
   */
  private void refresh() {
    lastPage=page;
    page=1;
    adapter.setEnableLoadMore(false);
    mSwipeLayout.setRefreshing(true);
    loadData(true);
  }

  protected int getPageSize(){
    return pageSize;
  }

  /**
   * Read after each refresh to decide whether load-more is re-enabled; returning false keeps
   * paging off.
   */
  public boolean canLoadMore(){
    return true;
  }
  public View getEmptyView(){
    // Inflated against the RecyclerView's parent without attaching it, so the view gets matching
    // layout params.
    return getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);
  }

  /**
   * 布局管理器，默认为线性，设置为1列
   */
  public RecyclerView.LayoutManager getLayoutManager() {
    // One span with orientation 1 (vertical) gives a plain vertical list. Nulling the item
    // animator also discards the DefaultRecyAnimator set earlier, because onCreate calls this
    // afterwards.
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,1);
    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    mRecyclerView.setItemAnimator(null);
    return gridLayoutManager;
  }

  public RecyclerView getmRecyclerView() {
    return mRecyclerView;
  }
  /**
   * When false, onCreate only shows the empty view, and nothing loads until the user refreshes.
   */
  protected boolean isFirstLoad(){ return  true;}//默认第一次加载是立即刷新

  protected BaseQuickAdapter getAdapter() {
    return adapter;
  }

  protected int getPage() {
    return page;
  }
  /**
   * Null by default; loadData reads it only when isLocal returns true.
   */
  public Observable<F> getObservableHead(){return null;}

  public abstract Observable<BaseResponse<F>> getObservable();

  @Override protected int getLayoutId() {
    return R.layout.layout_recy_base;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);
    emptyView=getEmptyView();
    errorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
    // Retry in the error view runs a full refresh starting again from page 1.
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
        // Drops taps that arrive too close together.
        if (ClickThrottle.isFastClick()) return;
        onItemClicked(adapter, view, position);
      }
    });
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    RecyclerView.LayoutManager layoutManager = getLayoutManager();
    mRecyclerView.setLayoutManager(layoutManager);
    // Runs after the adapter, listeners and layout manager are set, and before the first load.
    initOther();
    if(isFirstLoad()){//默认第一次加载是刷新
      refresh();
    }else{
      adapter.setEmptyView(emptyView);
    }
    // refreshEnabled is only ever true in this class, so pull-to-refresh stays on.
    mSwipeLayout.setEnabled(refreshEnabled);//设置是否能下拉刷新
  }

  /**
   * 实体类转换
   */
  protected abstract List<T> convertData(F data);

  /**
   * Item点击事件
   */
  protected abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

  /**
   * 创建adapter
   */
  protected abstract BaseQuickAdapter createAdapter();

  /**
   * 初始化其他配置
   */
  protected void initOther() {

  }

  @Override public void onLoadMoreRequested() {
    loadData(false);
  }

  @Override public   void onRefresh() {
      refresh();
  }

  /**
   * Does nothing if called before onCreate has created the adapter.
   */
  public void  setRequestLoadMore(boolean requestLoadMore){
    if(adapter==null){
      return;
    }
    adapter.setEnableLoadMore(requestLoadMore);
  }

  /**
   * Checks the sources in this order: test data when isTest, then getObservable unless isLocal,
   * else getObservableHead.
   */
  private void loadData(final boolean isRefresh) {
    // Put in place before every request; a later outcome replaces it with the empty or error view.
    adapter.setEmptyView(loadingView);//任何情况下显示loading
    if(isTest()){
      // Test mode runs synchronously, so the refresh bookkeeping finishes before the rows are
      // shown. getTestData must be overridden to return a list.
      if(isRefresh){
        adapter.setEnableLoadMore(canLoadMore());
        mSwipeLayout.setRefreshing(false);
      }
      showData(getTestData(),isRefresh);
      AppLog.logInfo("adapter数据集合为："+adapter.getData().size());
      return;
    }if(!isLocal()){//默认请求网络，子类必须重写他们用网络请求 或者返回了测试数据
      ApiManager.getInstance().subscribeData(getObservable(), new ProgressSubscriber<>(
          new ResultCallback<F>() {
            // Only a refresh needs cleanup here, because it turned load-more off and started the
            // spinner.
            @Override protected void onComplete() {
              super.onComplete();
              if (isRefresh) {
                adapter.setEnableLoadMore(canLoadMore());
                mSwipeLayout.setRefreshing(false);
              }
            }

            @Override protected void onSuccess(F data) {
              List<T> showData = convertData(data);
              showData(showData, isRefresh);
            }

            // A failed refresh restores the previous page number. The error view appears only when
            // no rows are shown, so existing data stays visible. A failed load-more marks the
            // footer as failed.
            @Override protected void showMessage(String message) {
              super.showMessage(message);
              if (isRefresh) {
                page=lastPage;//刷新数据的时候，请求失败了回到原有页数
                mSwipeLayout.setRefreshing(false);
              }
              if (adapter.getData() == null || adapter.getData().size() <= 0) {
                adapter.setEmptyView(errorView);
              }
              if (!isRefresh) {
                adapter.loadMoreFail();
              }
            }
          }, getContext(), true));
    }else{
      // This observable yields F directly rather than BaseResponse<F>, hence subscribeResult
      // instead of subscribeData.
      ApiManager.getInstance().subscribeResult(getObservableHead(), new ProgressSubscriber<>(
              new ResultCallback<F>() {
                @Override protected void onComplete() {
                  super.onComplete();
                  if (isRefresh) {
                    adapter.setEnableLoadMore(canLoadMore());
                    mSwipeLayout.setRefreshing(false);
                  }
                }

                @Override protected void onSuccess(F data) {
                  List<T> showData = convertData(data);
                  showData(showData, isRefresh);
                }

                @Override protected void showMessage(String message) {
                  super.showMessage(message);
                  if (isRefresh) {
                    page=lastPage;//刷新数据的时候，请求失败了回到原有页数
                    mSwipeLayout.setRefreshing(false);
                  }
                  if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    adapter.setEmptyView(errorView);
                  }
                  if (!isRefresh) {
                    adapter.loadMoreFail();
                  }
                }
              }, getContext(), true));
    }

  }

  /**
   * Example with pageSize 10: a refresh returning 10 rows replaces the list, sets page to 1 and
   * then 2, and keeps load-more open. A following load-more returning 4 rows appends them, ends
   * load-more and leaves page at 3.
   */
  private void showData(final List<T> showData,final boolean isRefresh){
    if (isRefresh) {
      if (showData.size() > 0) {
        adapter.setNewData(showData);
      } else {
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
      }
      // Reset before the increment below, so a refresh always leaves page at 2.
      page = 1;
    } else {
      adapter.addData(showData);
    }
    if (showData.size() >= getPageSize()) {
      adapter.loadMoreComplete();
    } else {
      // Passing true hides the end-of-list footer instead of showing it.
      adapter.loadMoreEnd(true);
    }
    page++;
  }

  /**
   * 是否通过 {@link #getObservableHead()} 获取数据
   */
  protected boolean isLocal() {
    return false;
  }

  /**
   * 是否是测试模式，测试模式下禁止请求网络，并且refresh时会自动加载 重写{@link #getTestData()}用于提供测试数据
   */
  public boolean isTest() {
    return false;
  }

  /**
   * 测试数据
   */
  protected List<T> getTestData( ) {
    return null;
  }

}
