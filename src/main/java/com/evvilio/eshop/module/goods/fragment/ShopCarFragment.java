/*
 * Shows the signed-in user's shopping cart as a refreshable list with per-row tick boxes, quantity
 * controls and a bottom bar for the total, the order button and the delete button. initViews binds
 * the widgets and builds the list and the count dialog. It then calls refreshLoginState, which
 * either shows the login prompt or calls loadShopCart to replace the list from the cart service.
 * Row taps and bottom-bar taps lead into toggleSelect, toggleSelectAll, updateQuantity,
 * deleteItems and createOrder, and selection or quantity changes end in refreshSummary so the
 * total and order count follow selectedItems. Expired rows are kept at the bottom, cannot be
 * opened and are left out of select-all.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.goods.adapter.ShopCarAdapter;
import com.evvilio.eshop.module.goods.widget.CountInputDialog;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.order.CreateOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopCarFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the back-button flag and initViews reads it back.
     */
    private static String backButtonKey = "backButton";
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvGoods)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.tvTotalAmount)
    protected TextView mTotalTv;
    @BindView(R.id.tvOrder)
    protected TextView mOrderTv;
    @BindView(R.id.ivAll)
    protected ImageView ivAll;
    @BindView(R.id.tvDelete)
    protected TextView mDeleteTv;
    @BindView(R.id.llBottom)
    protected LinearLayout llBottom;
    @BindView(R.id.llContent)
    protected LinearLayout llContent;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.llNoLogin)
    protected LinearLayout llNoLogin;
    @BindView(R.id.tvEdit)
    protected TextView tvEdit;
    @BindView(R.id.img_back)
    protected ImageView img_back;

    private ShopCarAdapter shopCarAdapter;
    private boolean showBackButton;
    private CountInputDialog countInputDialog;
    /**
     * Row whose count the dialog is editing; set by showCountInput and read when the dialog
     * confirms.
     */
    private ResShopCartInfo selectedInfo;
    /**
     * Current edit-mode state; tvEdit toggles it and every successful load resets it to false.
     */
    private boolean isEditing;

    private View loadingView, emptyView, errorView;
    private TextView errorTextView;
    /**
     * 选中的购物车对象
     */
    private List<ResShopCartInfo> selectedItems = new ArrayList<>();

    /**
     * Reused for the order button caption; refreshSummary empties it before each rebuild.
     */
    private StringBuilder orderTextBuilder = new StringBuilder();

    /**
     * The flag goes into the arguments Bundle rather than a field so it is still there when the
     * system recreates the fragment.
     */
    public static ShopCarFragment newInstance(boolean showBackButton) {
        Bundle args = new Bundle();
        ShopCarFragment fragment = new ShopCarFragment();
        args.putBoolean(backButtonKey, showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_car;
    }

    @Override
    public void onDestroyView() {
        // Closes the count dialog before the view is torn down so it does not stay open over a
        // destroyed layout.
        dismissCountDialog();
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        // Arguments are absent when the fragment was not made through newInstance, and then the
        // back button stays hidden.
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean(backButtonKey, false);
        }

        img_back.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        // Order matters: the adapter and the loading view must exist before refreshLoginState can
        // call loadShopCart, and resetSummary and setEditMode need the bound bottom-bar views.
        initSwipeRefresh();
        initRecyclerView();
        initCountDialog();
        resetSummary();
        setEditMode(false);
        refreshLoginState();
    }

    /**
     * A signed-in user gets a fresh load; otherwise the cart area and the edit button are hidden
     * behind the login panel.
     */
    public void refreshLoginState() {
        if (UserInfo.getInstance().isUserInfo()) {
            loadShopCart();
        } else {
            llNoLogin.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭数量输入框
     */
    private void dismissCountDialog() {
        if (countInputDialog != null && countInputDialog.isShowing()) {
            countInputDialog.dismiss();
        }
    }

    private void initCountDialog() {
        countInputDialog = new CountInputDialog(getActivity());
        countInputDialog.setListener(new CountInputDialog.CountInputListener() {

            @Override
            public void onCountConfirmed(double count) {
                // A confirm with no row chosen does nothing; selectedInfo is only set when tvCount
                // is tapped.
                if (selectedInfo == null) {
                    return;
                }

                updateQuantity(selectedInfo, count);
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void initRecyclerView() {
        // The three state views are inflated once with attachToRoot false, and loadShopCart later
        // swaps them in as the adapter's empty view.
        loadingView = getLayoutInflater().inflate(R.layout.layout_loading_data, (ViewGroup) mRecyclerView.getParent(), false);

        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data, (ViewGroup) mRecyclerView.getParent(), false);

        errorView = getLayoutInflater().inflate(R.layout.layout_error_data, (ViewGroup) mRecyclerView.getParent(), false);
        errorTextView = errorView.findViewById(R.id.exceptionTitle);
        // Retry reloads the cart from the error state.
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShopCart();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);

        shopCarAdapter = new ShopCarAdapter(R.layout.item_shop_car, getContext());

        shopCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResShopCartInfo cartInfo = (ResShopCartInfo) adapter.getItem(position);
                openGoodsDetail(cartInfo);
            }
        });

        shopCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ResShopCartInfo cartInfo = (ResShopCartInfo) adapter.getItem(position);
                // Taps that ClickThrottle reports as too fast are dropped before any action runs.
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.ivBox:
                        toggleSelect(cartInfo, position);
                        break;
                    case R.id.tvCount:
                        showCountInput(cartInfo);
                        break;
                    case R.id.ivReduce:
                        // Decrement and increment send the new count straight to the server, and
                        // the row changes only when the server replies; for example, quantity 3
                        // sends 2 on reduce.
                        updateQuantity(cartInfo, cartInfo.getQuantity() - 1);
                        break;
                    case R.id.ivAdd:
                        updateQuantity(cartInfo, cartInfo.getQuantity() + 1);
                        break;
                    case R.id.tvClean:
                        // tvClean removes every expired row, not just the tapped one.
                        clearExpired();
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(shopCarAdapter);
    }

    private void initSwipeRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadShopCart();
            }
        });
    }

    // 全选操作
    private void toggleSelectAll() {
        // Toggles between every selectable row ticked and none ticked; an empty list is left as it
        // is.
        List<ResShopCartInfo> list = shopCarAdapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }

        // Any count short of all selectable rows means select all. For example, 5 rows with 1
        // expired give 4 selectable: with 2 selected this branch ticks the 4 non-expired rows, and
        // with 4 selected the else branch unticks all 5. If every row is expired, 0 equals 0 and
        // the selection is simply cleared.
        if (selectedItems.size() != getSelectableCount()) {
            // Cleared first so that re-adding rows already ticked does not list them twice.
            selectedItems.clear();

            for (int i = 0; i < list.size(); i++) {
                ResShopCartInfo resShopCartInfo = list.get(i);
                if (resShopCartInfo.getIsExpired() == 1) {
                    // 过期不能选
                    continue;
                }

                resShopCartInfo.setSelected(true);
                selectedItems.add(resShopCartInfo);
            }
        } else {
            selectedItems.clear();

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
        }

        refreshSummary();
        // Full rebind because any number of rows may have changed their tick.
        shopCarAdapter.notifyDataSetChanged();
    }

    /**
     * Rows that can be ticked: expired rows never can.
     */
    private int getSelectableCount() {
        // Counts rows whose isExpired flag is anything other than 1.
        int count = 0;
        for (ResShopCartInfo cartInfo : shopCarAdapter.getData()) {
            if (cartInfo.getIsExpired() != 1) {
                count++;
            }
        }
        return count;
    }

    private void refreshSummary() {
        // With nothing selected the bar falls back to resetSummary's zero state.
        if (selectedItems != null && selectedItems.size() > 0) {
            // 选中购物车里面的对象
            double total = 0;

            for (int i = 0; i < selectedItems.size(); i++) {
                // The total is price times quantity summed over the selected rows, with the price
                // parsed from its string. For example, "12.5" x 2 plus "3" x 1 gives 28.0, and the
                // button then reads the create-order text followed by "(2)". A price that is not a
                // number makes parseDouble throw NumberFormatException.
                double price = Double.parseDouble(selectedItems.get(i).getPrice());
                total += price * selectedItems.get(i).getQuantity();
            }

            orderTextBuilder.delete(0, orderTextBuilder.length());
            orderTextBuilder.append(getString(R.string.create_order)).append("(").append(selectedItems.size()).append(")");

            // 设置底部合计和生成订单按钮文案
            mOrderTv.setText(orderTextBuilder.toString());
            mTotalTv.setText(getString(R.string.total_money, AppUtils.formatYuan(total)));

            // The select-all tick shows only when every row that can be selected (not expired) is
            // selected.
            if (shopCarAdapter.getData() != null && selectedItems.size() == getSelectableCount()) {
                ivAll.setImageResource(R.drawable.ic_cb_tick_sel);
            } else {
                ivAll.setImageResource(R.drawable.ic_cb_def);
            }
        } else {
            resetSummary();
        }
    }

    private void resetSummary() {
        // Also empties selectedItems, so this drops the selection list along with the bar text;
        // the rows' isSelected flags are not touched here.
        selectedItems.clear();
        ivAll.setImageResource(R.drawable.ic_cb_def);
        mOrderTv.setText(R.string.create_order);
        mTotalTv.setText(getString(R.string.total_money, AppUtils.formatYuan(0)));
    }

    private void setEditMode(boolean edit) {
        // Edit mode swaps the total and the order button for the delete button and flips the
        // tvEdit caption.
        isEditing = edit;
        mTotalTv.setVisibility(edit ? View.GONE : View.VISIBLE);
        mOrderTv.setVisibility(edit ? View.GONE : View.VISIBLE);
        mDeleteTv.setVisibility(edit ? View.VISIBLE : View.GONE);
        tvEdit.setText(edit ? R.string.finished : R.string.edit);
    }

    @OnClick({R.id.img_back, R.id.tvEdit, R.id.llAll, R.id.tvDelete, R.id.tvOrder, R.id.tvLogin})
    protected void widgetClick(View v) {
        // Throttled on top of the debouncing listeners that deliver these clicks.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                finishActivity();
                break;
            case R.id.tvEdit:
                setEditMode(!isEditing);
                break;
            case R.id.llAll:
                toggleSelectAll();
                break;
            case R.id.tvDelete:
                // 删除操作
                deleteSelected();
                break;
            case R.id.tvOrder:
                // 订单生成
                createOrder();
                break;
            case R.id.tvLogin:
                goToLogin();
                break;
            default:
        }
    }

    /**
     * 打开商品详情
     */
    private void openGoodsDetail(ResShopCartInfo cartInfo) {
        if (cartInfo == null) {
            return;
        }

        // 该商品已经过期了，不能进行商品详情的打开
        if (1 == cartInfo.getIsExpired()) {
            return;
        }

        // productId is held as a string and parsed to int, and a non-numeric id makes parseInt
        // throw NumberFormatException.
        GoodsDetailActivity.showGoodsDetail(getContext(), Integer.parseInt(cartInfo.getProductId()));
    }

    /**
     * 打开数量输入选择框
     */
    private void showCountInput(ResShopCartInfo cartInfo) {
        if (countInputDialog == null) {
            return;
        }

        // Remembered so that onCountConfirmed knows which row to update once the user confirms.
        selectedInfo = cartInfo;

        // The dialog opens with the row's current quantity, centered over the root layout.
        countInputDialog.setCount(cartInfo.getQuantity());
        countInputDialog.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 切换选中状态
     */
    private void toggleSelect(ResShopCartInfo cartInfo, int position) {
        // The row's own flag is flipped first and selectedItems is then brought in line with it.
        // Adding matches by id so a row is not listed twice, while removal goes by contains.
        cartInfo.setSelected(!cartInfo.isSelected());

        if (cartInfo.isSelected()) {
            if (!isInSelected(cartInfo)) {
                selectedItems.add(cartInfo);
            }
        } else if (selectedItems.size() > 0) {
            if (selectedItems.contains(cartInfo)) {
                selectedItems.remove(cartInfo);
            }
        }

        refreshSummary();
        shopCarAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing ids with equals; returns false for an empty selection.
     */
    private boolean isInSelected(ResShopCartInfo cartInfo) {
        boolean isContain = false;

        for (int i = 0; i < selectedItems.size(); i++) {
            if (cartInfo.getId().equals(selectedItems.get(i).getId())) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    /**
     * 修改购物车商品数量
     */
    private void updateQuantity(ResShopCartInfo cartInfo, double quantity) {
        // The int cast truncates a fractional count from the dialog, so 2.9 is sent as 2. The
        // stored quantity is taken from the server's reply, not from the value sent.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCartService().modifyQuantity(cartInfo.getId(), (int) quantity), new ProgressSubscriber<>(new ResultCallback<ResShopCartInfo>() {

            @Override
            protected void onSuccess(ResShopCartInfo data) {
                cartInfo.setQuantity(data.getQuantity());
                // A selected row's new quantity changes the total.
                refreshSummary();
                shopCarAdapter.notifyDataSetChanged();
            }
        }, getContext()));
    }

    /**
     * 删除选中的商品
     */
    private void deleteSelected() {
        // Gathers rows by their isSelected flag, in adapter order, rather than reading
        // selectedItems.
        List<ResShopCartInfo> selected = new ArrayList<>();
        if (!AppUtils.isListEmpty(shopCarAdapter.getData())) {
            for (int i = 0; i < shopCarAdapter.getData().size(); i++) {
                ResShopCartInfo cartInfo = shopCarAdapter.getData().get(i);
                if (cartInfo.isSelected()) {
                    selected.add(cartInfo);
                }
            }
        }

        // When nothing is ticked, a hint toast is shown and no request is sent.
        if (AppUtils.isListEmpty(selected)) {
            ToastUtils.showToast(getString(R.string.choose_item_to_delete));
            return;
        }

        deleteItems(selected);
    }

    /**
     * 清理已经过期了的商品
     */
    private void clearExpired() {
        List<ResShopCartInfo> expiredList = new ArrayList<>();
        if (!AppUtils.isListEmpty(shopCarAdapter.getData())) {
            for (int i = 0; i < shopCarAdapter.getData().size(); i++) {
                ResShopCartInfo cartInfo = shopCarAdapter.getData().get(i);
                if (cartInfo.getIsExpired() == 1) {
                    expiredList.add(cartInfo);
                }
            }
        }

        // No expired rows means no request.
        if (AppUtils.isListEmpty(expiredList)) {
            return;
        }

        deleteItems(expiredList);
    }

    // 负责商品的加载和删除操作
    private void deleteItems(List<ResShopCartInfo> shopCartInfos) {
        // All ids go in one request; on success the list is reloaded, which also resets the
        // selection and edit mode.
        List<String> ids = new ArrayList<>();
        if (!AppUtils.isListEmpty(shopCartInfos)) {
            for (ResShopCartInfo cartInfo : shopCartInfos) {
                ids.add(cartInfo.getId());
            }
        }

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCartService().removeProducts(ids), new ProgressSubscriber<>(new ResultCallback<Object>() {

            @Override
            protected void onSuccess(Object data) {
                ToastUtils.showToast(getString(R.string.delete_success));
                loadShopCart();
            }
        }, getContext()));
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        if (selectedItems == null || selectedItems.size() == 0) {
            ToastUtils.showToast(getString(R.string.choose_goods));
            return;
        }

        // The selected rows are serialized with fastjson and handed to the order screen as a JSON
        // string; an empty selection is stopped above with a toast.
        String jsonString = JSON.toJSONString(selectedItems);

        CreateOrderActivity.showCreateOrder(getContext(), true, jsonString);
    }

    private void goToLogin() {
        LoginActivity.showLogin(getActivity());
    }

    /**
     * 加载购物车列表
     */
    private void loadShopCart() {
        // Switches from the login panel to the cart area before the request so the loading view is
        // visible.
        llNoLogin.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);

        shopCarAdapter.setEmptyView(loadingView);

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCartService().getCartProducts(Integer.MAX_VALUE, 1), new ProgressSubscriber<>(new ResultCallback<List<ResShopCartInfo>>() {

            @Override
            protected void onSuccess(List<ResShopCartInfo> data) {
                // The reply replaces every row object, so the old selection and edit mode are
                // reset to match.
                resetSummary();
                setEditMode(false);

                List<ResShopCartInfo> shopCartInfos = new ArrayList<>();
                List<ResShopCartInfo> expiredList = new ArrayList<>();

                if (!AppUtils.isListEmpty(data)) {
                    // The bottom bar is shown only when the reply has rows.
                    llBottom.setVisibility(View.VISIBLE);
                    // Stable split: non-expired rows keep their order and expired rows follow in
                    // theirs; for example, A(expired), B, C(expired), D becomes B, D, A, C.
                    for (int i = 0; i < data.size(); i++) {
                        ResShopCartInfo cartInfo = data.get(i);
                        if (cartInfo.getIsExpired() == 1) {
                            //是过期的数据
                            expiredList.add(cartInfo);
                        } else {
                            //非过期的数据
                            shopCartInfos.add(cartInfo);
                        }
                    }
                }

                //以过期的数据放在非过期的数据底部
                shopCartInfos.addAll(expiredList);

                shopCarAdapter.setNewData(shopCartInfos);
            }

            @Override
            protected void onComplete() {
                // Stops the refresh spinner; if the adapter holds no rows, the empty view replaces
                // the loading view and the bottom bar is hidden.
                swipeLayout.setRefreshing(false);
                if (AppUtils.isListEmpty(shopCarAdapter.getData())) {
                    shopCarAdapter.setEmptyView(emptyView);
                    llBottom.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                swipeLayout.setRefreshing(false);
                // On failure the error view shows the server message and offers its retry button,
                // and the bottom bar is hidden.
                shopCarAdapter.setEmptyView(errorView);
                errorTextView.setText(msg);
                llBottom.setVisibility(View.GONE);
            }
        }, getContext(), true));
    }
}
