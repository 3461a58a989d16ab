/*
 * A bottom popup that lists ChooseTextInfo choices in a ListView and reports the tapped one to an
 * OnItemSelectListener. initViews builds the adapter over the items list and creates the
 * LoadingLayout; setType then picks a list by number, fetches it through ApiManager or builds it
 * locally, and sets the heading or search hint. Each loader refills the one items list in place
 * and marks the entry whose id or key matches selectedId or selectedKey, which setSelectedId and
 * setSelectedKey can reapply later. With a search box, typed text narrows the shown rows by
 * substring. Showing the popup passes getBackgroundAlpha() to setWindowAlpha, and dismiss passes
 * 1.0f.
 */
package com.evvilio.eshop.widget.bottompop;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.dto.ChooseTextInfo;
import com.evvilio.eshop.model.response.ResCourierListInfo;
import com.evvilio.eshop.model.response.ResFeedbackTypesInfo;
import com.evvilio.eshop.model.response.ResInvoiceTypeInfo;
import com.evvilio.eshop.model.response.ResRefundReasonListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseTextPop extends BasePopupWindow {
    @BindView(R.id.tvSubject)
    protected TextView tvSubject;
    @BindView(R.id.etKeys)
    protected EditText etKeys;
    @BindView(R.id.listview)
    protected ListView mListView;

    /**
     * List kind chosen by setType: 1 invoice types, 2 refund reasons, 3 feedback types, 4 courier
     * companies, 5 account types; any other number starts no load.
     */
    private int type;
    private boolean searchable = false;
    /**
     * Integer selection compared with item ids by the courier, refund and feedback loaders and by
     * applySelectedId; it starts at -100, and an item is marked only when its id equals it.
     */
    private int selectedId = -100;
    /**
     * String selection compared by the invoice and account-type lists and by applySelectedKey;
     * while it is null, no account type matches, because the literal is the receiver of equals.
     */
    private String selectedKey = null;
    /**
     * The full list. Loaders clear and refill this same instance rather than replacing it, because
     * the adapter was built over it and filter restores it when the search text is blank.
     */
    private List<ChooseTextInfo> items = new ArrayList<>();
    private ChooseTextAdapter2 adapter;
    private LoadingLayout loadingHelper;
    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelected(ChooseTextInfo item, int position);
    }

    /**
     * Requires initViews to have run, since the loaders use loadingHelper and adapter. Network
     * loads finish later, so items may still be empty when this returns; only the account-type
     * list is filled at once.
     */
    private void initByType() {
        String hint = "";
        switch (type){
            case 1://选择开票类型
                hint = getActivity().getResources().getString(R.string.invoicing_type);
                loadInvoiceTypes();
                break;
            case 3://选择反馈类型
                hint = getActivity().getResources().getString(R.string.feedback_types);
                loadFeedbackTypes();
                break;
            case 2://选择退款原因
                hint = getActivity().getResources().getString(R.string.please_choose);
                loadRefundReasons();
                break;
            case 4://选择快递公司
                hint = getActivity().getResources().getString(R.string.please_choose);
                // Courier companies are loaded by initWindow, which follows the same loading
                // pattern as the other network lists.
                this.initWindow();
                break;
            case 5://账号类型比选
                hint = getActivity().getResources().getString(R.string.account_type);
                loadAccountTypes();
                break;
            // Unknown type: no load starts, and items becomes a new empty list.
            default:
                items = new ArrayList<>();
                break;
        }

        // With a search box the heading is hidden and its text becomes the hint; each edit re-runs
        // filter on the whole text typed so far.
        if (searchable){//支持搜索
            tvSubject.setVisibility(View.GONE);
            etKeys.setVisibility(View.VISIBLE);
            etKeys.setHint(hint);
            etKeys.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String key = s.toString();
                    filter(key);
                }
            });
        }else{
            tvSubject.setVisibility(View.VISIBLE);
            etKeys.setVisibility(View.GONE);
            tvSubject.setText(hint);
        }
    }

    //筛选
    private void filter(String key){
        // Nothing to filter before a list has loaded, so edits made during loading change nothing.
        if (AppUtils.isListEmpty(items)) {
            return;
        }

        // A blank key shows the full list again; otherwise only rows whose name contains the key
        // exactly, case included, are kept. For example, key "box" keeps "Gift box" but not "Box
        // set". Rows with a null name are dropped whenever a key is given.
        if (!AppUtils.isBlank(key)){
            List<ChooseTextInfo> items1 = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName() != null && items.get(i).getName().contains(key)){
                    items1.add(items.get(i));
                }
            }
            adapter.setItems(items1);
            adapter.notifyDataSetChanged();
        }else{
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载快递公司列表
     */
    private void initWindow(){
        // Shows the loading state and makes the retry button call this method again, so a failed
        // load can be repeated from the error view.
        loadingHelper.showLoading();
        loadingHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                initWindow();
            }
        });
        // The request finishes later. ProgressSubscriber receives the activity and true, and the
        // callback methods below move the loading layout between content, empty and error.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi().getExpressList(), new ProgressSubscriber<List<ResCourierListInfo>>( new ResultCallback<List<ResCourierListInfo>>() {
            @Override
            protected void onSuccess(List<ResCourierListInfo> items1) {
                loadingHelper.showContent();
                List<ChooseTextInfo> items2 = new ArrayList<>();
                ChooseTextInfo selectedItem = null;
                if (!AppUtils.isListEmpty(items1)){
                    for (ResCourierListInfo info : items1) {
                        // Each courier value is parsed as an int, both for the id and for the
                        // comparison with selectedId; a value that is not an integer string makes
                        // parseInt throw.
                        ChooseTextInfo item = new ChooseTextInfo(info.getText(), Integer.parseInt(info.getValue()), Integer.parseInt(info.getValue()) == selectedId);
                        items2.add(item);
                        if (item.isSelected()){
                            selectedItem = item;
                        }
                    }
                }
                // When the preselected courier is found, its name becomes the search hint and the
                // typed text is cleared, which runs the text watcher with an empty key.
                if (searchable && selectedItem != null){//显示有所选项
                    etKeys.setHint(selectedItem.getName());
                    etKeys.setText(null);
                }

                if (items != null){
                    items.clear();
                }
                items.addAll(items2);
                // Points the adapter back at the full list, which drops any filter applied
                // earlier.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Runs after onSuccess and decides the final view by row count. For example, a
                // server list of zero couriers shows the empty state rather than a blank list.
                if (adapter.getCount() == 0) {
                    loadingHelper.showEmpty();
                } else {
                    loadingHelper.showContent();
                }
            }

            @Override
            protected void onError(int errCode, String msg) {
                // Errors replace the content with the error view carrying the server message, and
                // the retry listener set above reloads from there.
                super.onError(errCode, msg);
                loadingHelper.showError(msg);
            }
        }, getActivity(), true));
    }

    /**
     * Same flow as the courier load, except that ids come straight from getId and a match does not
     * update the search hint.
     */
    private void loadFeedbackTypes(){
        loadingHelper.showLoading();
        loadingHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadFeedbackTypes();
            }
        });
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getFeedbackApi().getFeedbackTypes(), new ProgressSubscriber<List<ResFeedbackTypesInfo>>( new ResultCallback<List<ResFeedbackTypesInfo>>() {
            @Override
            protected void onSuccess(List<ResFeedbackTypesInfo> items1) {
                loadingHelper.showContent();
                List<ChooseTextInfo> items2 = new ArrayList<>();

                if (!AppUtils.isListEmpty(items1)){
                    for (ResFeedbackTypesInfo info : items1) {
                        ChooseTextInfo item = new ChooseTextInfo(info.getName(), info.getId(), info.getId() == selectedId);
                        items2.add(item);
                    }
                }

                if (items != null){
                    items.clear();
                }
                items.addAll(items2);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (adapter.getCount() == 0) {
                    loadingHelper.showEmpty();
                } else {
                    loadingHelper.showContent();
                }
            }

            @Override
            protected void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                loadingHelper.showError(msg);
            }
        }, getActivity(), true));
    }

    private void loadInvoiceTypes(){
        loadingHelper.showLoading();
        loadingHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadInvoiceTypes();
            }
        });
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().getInvoiceTypes(), new ProgressSubscriber<List<ResInvoiceTypeInfo>>( new ResultCallback<List<ResInvoiceTypeInfo>>() {
            @Override
            protected void onSuccess(List<ResInvoiceTypeInfo> items1) {
                loadingHelper.showContent();
                List<ChooseTextInfo> items2 = new ArrayList<>();

                if (!AppUtils.isListEmpty(items1)){
                    for (ResInvoiceTypeInfo info : items1) {
                        // Invoice types are matched by calling equals on the id with selectedKey,
                        // not selectedId, so this list is preselected with setSelectedKey; a null
                        // id would throw here.
                        ChooseTextInfo item = new ChooseTextInfo(info.getName(), info.getId(), info.getId().equals(selectedKey));
                        items2.add(item);
                    }
                }

                if (items != null){
                    items.clear();
                }
                items.addAll(items2);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (adapter.getCount() == 0) {
                    loadingHelper.showEmpty();
                } else {
                    loadingHelper.showContent();
                }
            }

            @Override
            protected void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                loadingHelper.showError(msg);
            }
        }, getActivity(), true));
    }

    private void loadRefundReasons(){
        loadingHelper.showLoading();
        loadingHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                loadRefundReasons();
            }
        });
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi().getRefundReasons(), new ProgressSubscriber<List<ResRefundReasonListInfo>>( new ResultCallback<List<ResRefundReasonListInfo>>() {
            @Override
            protected void onSuccess(List<ResRefundReasonListInfo> items1) {
                loadingHelper.showContent();
                List<ChooseTextInfo> items2 = new ArrayList<>();

                if (!AppUtils.isListEmpty(items1)){
                    for (ResRefundReasonListInfo info : items1) {
                        // Refund reasons, like couriers, parse the value to an int and match it
                        // against selectedId.
                        ChooseTextInfo item = new ChooseTextInfo(info.getText(), Integer.parseInt(info.getValue()), Integer.parseInt(info.getValue()) == selectedId);
                        items2.add(item);
                    }
                }
                if (items != null){
                    items.clear();
                }
                items.addAll(items2);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (adapter.getCount() == 0) {
                    loadingHelper.showEmpty();
                } else {
                    loadingHelper.showContent();
                }
            }

            @Override
            protected void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                loadingHelper.showError(msg);
            }
        }, getActivity(), true));
    }

    /**
     * Builds the two account kinds locally, with keys "enterprise" and "personally" compared
     * against selectedKey; no request is made, so the loading layout is not touched.
     */
    private void loadAccountTypes(){
        List<ChooseTextInfo> data = new ArrayList<>();
        ChooseTextInfo item1 = new ChooseTextInfo(getActivity().getResources().getString(R.string.corporate_customers), "enterprise", "enterprise".equals(selectedKey));
        data.add(item1);
        ChooseTextInfo item2 = new ChooseTextInfo(getActivity().getResources().getString(R.string.personal_customers), "personally", "personally".equals(selectedKey));
        data.add(item2);

        if (items != null){
            items.clear();
        }
        items.addAll(data);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_choose_text;
    }

    /**
     * Without the flag the popup shows a plain heading and no search box.
     */
    public ChooseTextPop(Activity context) {
        this(context, false);
    }

    public ChooseTextPop(Activity context, boolean hasSearchbox) {
        super(context);
        // initByType reads this flag, so it is fixed before any setType call.
        this.searchable = hasSearchbox;
    }

    @Override
    protected void initViews() {
        // The adapter is created over items itself, so refilling items in place is what the list
        // then shows.
        adapter = new ChooseTextAdapter2(getActivity(), items);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    // The item is read from the adapter at the tapped row, so while a filter is
                    // active, position is the row in the filtered list, not the index in items.
                    listener.onItemSelected((ChooseTextInfo) parent.getItemAtPosition(position), position);
                }
            }
        });
        mListView.setAdapter(adapter);
        // loadingHelper wraps the list view and must exist before setType starts any load.
        loadingHelper =new LoadingLayout(getActivity(),mListView);
    }

    @OnClick({R.id.ivClose})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Only ivClose is bound to this handler; dismiss also passes 1.0f to
                // setWindowAlpha.
                this.dismiss();
                break;
        }
    }

    @Override
    public float getBackgroundAlpha() {
        // Alpha value that the show methods below pass to setWindowAlpha.
        return 0.5f;
    }

    /**
     * 设置弹出框类型
     */
    public ChooseTextPop setType(int type) {
        this.type = type;
        // Starts the load on each call. If setSelectedId or setSelectedKey is called first, the
        // loaders mark the match as they build the list; if called afterwards, they re-mark once
        // items exist.
        initByType();
        return this;
    }

    public ChooseTextPop setListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ChooseTextPop setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // When items are already loaded, the marks are applied at once; otherwise the value waits
        // for the next load to compare against.
        applySelectedId();
        return this;
    }

    public ChooseTextPop setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        applySelectedKey();
        return this;
    }

    /**
     * Marks each item whose id equals selectedId and clears all others. With duplicate ids, every
     * matching row is ticked and the last one becomes the hint.
     */
    private void applySelectedId(){
        if (items == null || items.size() == 0){
            return;
        }

        ChooseTextInfo selectedItem = null;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(selectedId == items.get(i).getId());
            if (items.get(i).isSelected()){
                selectedItem = items.get(i);
            }
        }
        if (searchable && selectedItem != null){//显示有所选项
            etKeys.setHint(selectedItem.getName());
            etKeys.setText(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Key counterpart of applySelectedId: items with a null key are always unmarked, and the
     * search hint is left unchanged.
     */
    private void applySelectedKey(){
        if (items == null || items.size() == 0){
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected((items.get(i).getKey() != null && items.get(i).getKey().equals(selectedKey)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Applies the dim after the window is shown; dismiss below undoes it with 1.0f.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(getActivity(), getBackgroundAlpha());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(getActivity(), getBackgroundAlpha());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full alpha after the window closes, whether it was closed by ivClose or by
        // other means.
        setWindowAlpha(getActivity(), 1.0f);
    }
}
