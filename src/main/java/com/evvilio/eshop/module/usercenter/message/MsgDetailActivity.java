/*
 * Shows one message's content and date, loaded by id from the message API. Callers start it
 * through showMsgDetail, which puts the id and read status in the intent, and iniData reads them
 * back. When the status is "unread", iniData first marks the message read on the server and posts
 * refresh events to the profile, home and message list screens, and only then fetches the detail.
 * The LoadingLayout wraps the content area and switches between loading, error and content, with
 * its retry hook pointing at whichever request step started last. A link row appears only when the
 * detail carries a Url extra, and tapping it hands the extras to MessageJumper.
 */
package com.evvilio.eshop.module.usercenter.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.module.usercenter.message.helper.MessageJumper;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResMsgDetailInfo;
import com.evvilio.eshop.module.main.fragment.HomeNewFragment;
import com.evvilio.eshop.module.main.fragment.PersonalFragment;
import com.evvilio.eshop.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgDetailActivity extends BaseSupportActivity {

    @BindView(R.id.svContent)
    protected LinearLayout svContent;

    @BindView(R.id.tvContent)
    protected TextView tvContent;

    @BindView(R.id.tvDate)
    protected TextView tvDate;

    @BindView(R.id.tvDetail)
    protected TextView tvDetail;

    /**
     * Intent extra keys shared by showMsgDetail and iniData, so both sides must use the same
     * strings.
     */
    private static String EXTRA_MESSAGE_ID = "messageId";
    private static String EXTRA_MESSAGE_READ = "messageRead";

    /**
     * Stays -1 when the intent lacks the id extra, and that value is then sent to the detail
     * request as is.
     */
    private int messageId = -1;
    private String readStatus = null;

    /**
     * Set by showDetail and read by jumpToExtUrl, which can only be reached once tvDetail has been
     * made visible after a successful load.
     */
    private ResMsgDetailInfo detailInfo;

    private LoadingLayout stateLayout;

    /**
     * Packs the id and read status into a Bundle that iniData reads back; pass "unread" to have
     * the message marked read before it loads.
     */
    public static void showMsgDetail(Context context, int messageId, String readStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MESSAGE_ID, messageId);
        bundle.putString(EXTRA_MESSAGE_READ, readStatus);
        AppUtils.startActivityWithBundle(context, MsgDetailActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            messageId = getIntent().getIntExtra(EXTRA_MESSAGE_ID, -1);
            readStatus = getIntent().getStringExtra(EXTRA_MESSAGE_READ);
        }

        setTitleText(getString(R.string.details));
        initTitleBar();

        // Created before any request so that markReadAndLoad and loadDetail can show loading and
        // error states over svContent.
        stateLayout = new LoadingLayout(this, svContent);

        // Hidden until showDetail finds a Url in the extras, which keeps jumpToExtUrl from running
        // before detailInfo is set.
        tvDetail.setVisibility(View.GONE);

        // Only the exact string "unread" triggers the server call; null or any other status goes
        // straight to loading.
        if ("unread".equals(readStatus)) {
            markReadAndLoad();
        } else {
            loadDetail();
        }
    }

    @OnClick({R.id.tvDetail})
    protected void widgetClick(View v) {
        // Drops taps that ClickThrottle counts as too fast, so one tap does not open the link
        // twice.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvDetail:
                jumpToExtUrl();
                break;
        }
    }

    private void showDetail(ResMsgDetailInfo resMsgDetailInfo) {
        detailInfo = resMsgDetailInfo;

        tvContent.setText(resMsgDetailInfo.getContent());
        tvDate.setText(resMsgDetailInfo.getCreateTime());
        // The row is shown only when ext exists and holds a non-null Url string.
        if (resMsgDetailInfo.getExt() != null && resMsgDetailInfo.getExt().getString("Url") != null) {
            tvDetail.setVisibility(View.VISIBLE);
        }

    }

    private void markReadAndLoad() {
        // Retry points back at this method, so a failed mark-read step is repeated before the
        // detail is fetched.
        stateLayout.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                markReadAndLoad();
            }
        });
        stateLayout.showLoading();

        // The API takes a list of id strings; here it holds only this message, so id 42 becomes
        // ["42"].
        List<String> lstMsg = new ArrayList<>();
        lstMsg.add(String.valueOf(messageId));
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getMessageApi().markMessagesRead(lstMsg),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {

                    }

                    // Runs after the mark-read call completes: it tells the profile, home and list
                    // screens to refresh, then fetches the detail.
                    @Override
                    protected void onComplete() {
                        super.onComplete();

                        EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class)); //通知用户主页刷新
                        EventBus.getDefault().post(new DataRefreshEvent(HomeNewFragment.class)); //通知首页页刷新
                        EventBus.getDefault().post(new DataRefreshEvent(MsgListActivity.class)); //通知列表页刷新

                        loadDetail();
                    }

                    @Override
                    protected void showMessage(String message) {
                        // Error text from the mark-read call replaces the content with the error
                        // view, whose retry runs markReadAndLoad again.
                        stateLayout.showError(message);
                    }
                }, this, true));
    }


    private void loadDetail() {
        // Rebinding retry here means a failure in this step retries only the fetch, not the
        // mark-read call.
        stateLayout.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });
        stateLayout.showLoading();

        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getMessageApi().getMessageDetail(messageId),
                new ProgressSubscriber<ResMsgDetailInfo>(new ResultCallback<ResMsgDetailInfo>() {
                    @Override
                    protected void onSuccess(ResMsgDetailInfo response) {
                        // Switches from the loading view to the content view, then fills the text
                        // fields and the link row.
                        stateLayout.showContent();
                        showDetail(response);
                    }

                    @Override
                    protected void onError(int resultCode, String message) {
                        stateLayout.showError(message);
                    }
                }, this, true));
    }

    private void jumpToExtUrl() {
        // Without extras nothing happens; MessageJumper receives the whole extras object, not just
        // the Url.
        if (detailInfo.getExt() != null) {
            MessageJumper messageJumper = MessageJumper.create(this);
            messageJumper.setExtras(detailInfo.getExt());
            messageJumper.jump();
        }
    }
}
