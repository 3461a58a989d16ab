/*
 * Lists the user's notices page by page and lets them be opened, marked read or deleted, one at a
 * time or in bulk. Normal taps open MsgDetailActivity, and the title button toggles an edit mode
 * in which taps add items to or remove them from selectedMessages. In edit mode the bottom bar
 * acts on that selection, and the select-all box shows whether every loaded item is selected. A
 * long press opens a reused popup with read and delete actions for that item. Each server change
 * ends by leaving edit mode and refreshing the list, and read changes also post refresh events to
 * the profile and home screens; a push payload passed in the intent is acted on one second after
 * start.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.module.usercenter.message.helper.MessageJumper;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResMsgListInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.fragment.HomeNewFragment;
import com.evvilio.eshop.module.main.fragment.PersonalFragment;
import com.evvilio.eshop.module.usercenter.message.adapter.MsgListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgListActivity extends BaseRecySupportActivity {

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;

    @BindView(R.id.title_operation)
    protected TextView title_operation;

    @BindView(R.id.rlBottom)
    protected RelativeLayout rlBottom;

    @BindView(R.id.llSelectAll)
    protected LinearLayout llSelectAll;

    @BindView(R.id.ivBox)
    protected ImageView ivBox;

    /**
     * Raw JSON text from the intent's "NotificationMessage" extra, null when the screen was not
     * opened from a push; handleNotificationExtras reads it.
     */
    private String notificationMessage = null;

    /**
     * Built on the first long press and reused; tvRead and tvDelete point into its layout, not
     * into the activity's layout.
     */
    private PopupWindow popupWindow;

    private boolean editMode = false;
    private TextView tvRead;
    private TextView tvDelete;

    /**
     * Items picked in edit mode: the same objects the adapter holds, matched by numeric id. It is
     * cleared whenever edit mode ends or page one is reloaded.
     */
    private List<ResMsgListInfo> selectedMessages = new ArrayList<>();

    private CountDownTimer countDownTimer;

    public static void showMsgList(Context context) {
        AppUtils.startActivity(context, MsgListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            notificationMessage = getIntent().getStringExtra("NotificationMessage");
        }

        setTitleText(getString(R.string.my_notice));
        // The toolbar back arrow goes to the main screen, the same as the system back in
        // onBackPressedSupport.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        // The screen starts outside edit mode, so the bulk action bar is hidden and the title
        // button offers management.
        rlBottom.setVisibility(View.GONE);
        title_operation.setText(R.string.management);
        title_operation.setTextColor(getResources().getColor(R.color.blue));

        //参数：总时间，间隔时间
        countDownTimer = new CountDownTimer(1 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                handleNotificationExtras();
            }
        };
        // Total and interval are both one second, so onFinish fires about a second after start and
        // runs handleNotificationExtras; onDestroy cancels the timer if the screen closes first.
        countDownTimer.start();

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Passes this activity to the adapter; the long-press listener below returns true to mark
        // the press as handled.
        MsgListAdapter msgListAdapter = new MsgListAdapter(R.layout.item_msg_list, this);
        // 为每个item加长按事件
        msgListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ResMsgListInfo itemData = (ResMsgListInfo) adapter.getItem(position);
                showPopupMenu(itemData, view);
                return true;
            }
        });
        return msgListAdapter;
    }

    @Override
    public Observable<BaseResponse<List<ResMsgListInfo>>> getObservable() {
        // A load of page one is a fresh start, so any earlier selection is cleared before the
        // request is built.
        if (getPage() == 1) {
            selectAll(false);
        }
        return ApiManager.getInstance().getMessageApi().getMessageList(getPageSize(), getPage());
    }

    @Override
    protected List convertData(Object response) {
        // The unchecked cast relies on getObservable's response type being a list of
        // ResMsgListInfo.
        List<ResMsgListInfo> data = (List<ResMsgListInfo>) response;
        data = onDataLoaded(data);
        return data;
    }

    protected List<ResMsgListInfo> onDataLoaded(List<ResMsgListInfo> data) {
        // The management button becomes visible only when the first page has items, and nothing
        // here hides it again.
        if (getPage() == 1 && data != null && data.size() > 0)
            title_operation.setVisibility(View.VISIBLE);
        return data;
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        ResMsgListInfo itemData = (ResMsgListInfo) adapter.getItem(position);
        // getItem can return null for a position outside the data, so such taps are ignored.
        if (itemData == null) {
            return;
        }
        if (editMode) {
            toggleSelection(itemData, position);

        } else {
            // Parses the string id to int, so ids must be decimal integers or
            // NumberFormatException is thrown; the status is passed so the detail screen can mark
            // an unread item read.
            MsgDetailActivity.showMsgDetail(getContext(), Integer.parseInt(itemData.getId()), itemData.getStatus());
        }
    }

    @OnClick({R.id.tvRead, R.id.tvDelete, R.id.tvAllRead, R.id.title_operation, R.id.llSelectAll})
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvRead:
                markSelectedRead();
                break;
            case R.id.tvDelete:
                deleteSelected();
                break;
            case R.id.tvAllRead:
                confirmMarkAllRead();
                break;
            case R.id.title_operation:
                // Flips edit mode, from normal to editing or from editing back to normal; the
                // switch back also clears the selection.
                loadData(!editMode);
                break;
            case R.id.llSelectAll:
                if (getAdapter().getData() != null) {
                    boolean selectAll;
                    // Works as a toggle: if every loaded item is selected, say 5 of 5, all are
                    // cleared; otherwise, say 3 of 5, all are selected.
                    if (selectedMessages.size() == getAdapter().getData().size()) {
                        selectAll = false;
                    } else {
                        selectAll = true;
                    }
                    selectAll(selectAll);
                }
                break;
        }

    }

    private void selectAll(boolean selectAll) {
        if (getAdapter().getData() == null) {
            return;
        }
        // Sets the flag on every adapter item so the rows redraw with the right checkbox after
        // notifyDataSetChanged.
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            ((ResMsgListInfo) getAdapter().getData().get(i)).setSelected(selectAll);
        }
        if (selectAll) {
            // Clearing before addAll keeps a repeated select-all from adding duplicate entries.
            selectedMessages.clear();
            selectedMessages.addAll(getAdapter().getData());
            ivBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            if (selectedMessages != null && selectedMessages.size() > 0) {
                selectedMessages.clear();
            }
            ivBox.setImageResource(R.drawable.ic_cb_def);
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Switches edit mode only and makes no request. Leaving edit mode clears the selection and
     * unticks every item, while entering it just redraws the rows.
     */
    private void loadData(boolean newEditMode) {
        if(!newEditMode){
            selectedMessages.clear();
        }
        editMode = newEditMode;

        MsgListAdapter msgListAdapter = ((MsgListAdapter) getAdapter());
        msgListAdapter.setEditMode(editMode);

        if (!editMode) {
            selectAll(false);
        } else {
            msgListAdapter.notifyDataSetChanged();
        }

        title_operation.setText(editMode ? R.string.finished : R.string.management);
        rlBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换条目的选中状态
     */
    private void toggleSelection(final ResMsgListInfo itemData, int position) {
        // The item's own flag is flipped first, and then selectedMessages is brought in line with
        // it.
        itemData.setSelected(!itemData.isSelected());
        if (!itemData.isSelected()) {
            int index = -1;
            for (int i = 0; i < selectedMessages.size(); i++) {
                // Matches by parsed id rather than by object identity, so a copy of the same
                // message is still found.
                if (Integer.parseInt(itemData.getId()) == Integer.parseInt(selectedMessages.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < selectedMessages.size()) {
                selectedMessages.remove(index);
            }
        } else {
            // isInSelection stops the same id from being added twice.
            if (!isInSelection(itemData)) {
                selectedMessages.add(itemData);
            }
        }
        getAdapter().notifyItemChanged(position);

        // The select-all box is ticked only when the selection count equals the loaded item count,
        // such as 4 of 4, and cleared otherwise.
        if (selectedMessages.size() == getAdapter().getData().size()) {
            ivBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            ivBox.setImageResource(R.drawable.ic_cb_def);
        }

    }

    private boolean isInSelection(ResMsgListInfo itemData) {
        // An empty selection returns false without scanning.
        if (AppUtils.isListEmpty(selectedMessages)) {
            return false;
        }
        for (int i = 0; i < selectedMessages.size(); i++) {
            if (Integer.parseInt(itemData.getId()) == Integer.parseInt(selectedMessages.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    private void showPopupMenu(ResMsgListInfo itemData, View anchor) {

        if (popupWindow == null) {
            // Inflated only once; focusable true plus a background drawable lets a tap outside the
            // popup dismiss it.
            View childLayout = getLayoutInflater().inflate(R.layout.pop_msg_list, null, false);
            popupWindow = new PopupWindow(childLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            //标记已读
            tvRead = (TextView) ViewFinder.findView(childLayout, R.id.tvRead);
            //删除
            tvDelete = (TextView) ViewFinder.findView(childLayout, R.id.tvDelete);
        }

        // The read action shows only for unread items. Listeners are set on every show so that
        // they act on the item just pressed.
        tvRead.setVisibility("unread".equals(itemData.getStatus()) ? View.VISIBLE : View.GONE);
        tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                markRead(itemData.getId(), false);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                deleteMessages(itemData.getId());
            }
        });

        // Horizontal offset is the screen width minus 200dp, halved: a 1080px screen at density 3
        // gives (1080 - 600) / 2 = 240px.
        int offsetX = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(200.0F)) / 2;

        int offsetY = 0;
        // Expected popup height: 100dp when both actions show, 60dp when only delete shows.
        int popOffset = ToastUtils.dpToPx("unread".equals(itemData.getStatus()) ? 100.0F : 60.0F);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // If the popup would run past the screen bottom, it moves above the anchor. For example,
        // anchor top 1800px, height 150px and popOffset 300px on a 2000px screen give 2250 > 2000,
        // so offsetY = -450.
        if (loc[1] + anchor.getHeight() + popOffset > ToastUtils.getScreenHeight()) {
            offsetY = -(anchor.getHeight() + popOffset);
        }

        popupWindow.showAsDropDown(anchor, offsetX, offsetY, Gravity.CENTER_HORIZONTAL);

    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed and the timer cancelled before super, so neither outlives the
        // screen.
        dismissPopup();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void deleteSelected() {
        if (!AppUtils.isListEmpty(selectedMessages)) {
            // Joins the ids into a comma list and drops the trailing comma, so ids 3 and 7 give
            // "3,7", which deleteMessages splits back into a list.
            StringBuilder sb = new StringBuilder();
            for (ResMsgListInfo itemData : selectedMessages) {
                sb.append(itemData.getId()).append(",");
            }
            if (sb.length() > 0) {
                deleteMessages(sb.substring(0, sb.length() - 1));
            }
        }

    }

    private void markSelectedRead() {
        if (!AppUtils.isListEmpty(selectedMessages)) {
            // Builds the same comma list as deleteSelected and marks those items read.
            StringBuilder sb = new StringBuilder();
            for (ResMsgListInfo itemData : selectedMessages) {
                sb.append(itemData.getId()).append(",");
            }
            if (sb.length() > 0) {
                markRead(sb.substring(0, sb.length() - 1), false);
            }
        }

    }

    private void confirmMarkAllRead() {
        // Asks for confirmation first; only the positive button dismisses the shared dialog and
        // calls markAllRead.
        ConfirmDialog.getInstance(this).init().setMessage(getString(R.string.sure_mark_all_read)).setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.cancel)).setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.confirm)).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.getInstance(getContext()).dismiss();
                markAllRead();
            }
        }).show();
    }

    private void markAllRead() {
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getMessageApi().markAllRead(),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        // Only the profile and home screens get events; this list refreshes itself
                        // through onRefresh below.
                        EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class)); //通知用户主页刷新
                        EventBus.getDefault().post(new DataRefreshEvent(HomeNewFragment.class)); //通知首页页刷新

                        // Leaves edit mode before refreshing, so the reload starts with no
                        // selection.
                        loadData(false);
                        ToastUtils.showToast(getString(R.string.operate_success));
                        onRefresh();
                    }
                }, this));
    }

    private void markRead(String ids, boolean isFromSelf) {
        // Blank input is ignored. Otherwise the comma list is split into the id strings the API
        // expects, so "3,7" becomes ["3","7"].
        if (AppUtils.isBlank(ids)) {
            return;
        }
        List<String> lstMsg = new ArrayList<>();
        Collections.addAll(lstMsg, ids.split(","));

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getMessageApi().markMessagesRead(lstMsg),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class)); //通知用户主页刷新
                        EventBus.getDefault().post(new DataRefreshEvent(HomeNewFragment.class)); //通知首页页刷新

                        loadData(false);
                        ToastUtils.showToast(getString(R.string.operate_success));
                        onRefresh();
                    }
                }, this));
    }

    private void deleteMessages(String ids) {

        // Same blank check and comma split as markRead.
        if (AppUtils.isBlank(ids)) {
            return;
        }
        List<String> lstMsg = new ArrayList<>();
        Collections.addAll(lstMsg, ids.split(","));

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getMessageApi().deleteMessages(lstMsg),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                    }

                    @Override
                    protected void onComplete() {
                        // Deleting posts no refresh events, unlike the read actions; it only
                        // resets edit mode and reloads this list.
                        super.onComplete();
                        ToastUtils.showToast(getString(R.string.operate_success));
                        loadData(false);
                        onRefresh();
                    }
                }, this));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DataRefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }

        // Events meant for other screens are ignored; MsgDetailActivity posts this class after
        // marking a message read, which reloads the list.
        if (refreshEvent != null && refreshEvent.getmClass() == MsgListActivity.class) {
            onRefresh();
        }
    }

    @Override
    public void onBackPressedSupport() {
        backToMain();
    }

    private void backToMain() {
        MainActivity.skipMain(MsgListActivity.this);
    }

    private void handleNotificationExtras() {
        //处理消息推送的extras
        if (notificationMessage != null) {
            // The push payload is JSON whose notificationExtras field is itself a JSON string, so
            // it is parsed twice before MessageJumper gets the inner object.
            JSONObject obj = JSON.parseObject(notificationMessage);
            if (obj != null && obj.getString("notificationExtras") != null) {
                JSONObject ext = JSON.parseObject(obj.getString("notificationExtras"));
                if (ext != null) {
                    MessageJumper messageJumper = MessageJumper.create(this);
                    messageJumper.setExtras(ext);
                    messageJumper.jump();
                }
            }
        }
    }
}
