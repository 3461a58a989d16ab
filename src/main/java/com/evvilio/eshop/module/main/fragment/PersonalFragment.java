/*
 * Shows the personal center: avatar, name, balance, badge counts for several order and message
 * categories, and menu rows that open other screens. initViews wires the collapsing title and
 * pull-to-refresh, hides the badges, then refreshUserView either fetches the user center data or
 * resets the views to the signed-out state. loadUserCenterInfo runs both on first show and on each
 * pull-down, and its success and error paths both end the refresh spinner. On success,
 * bindUserInfo caches the response in userCenterInfo, which the avatar and balance screens read.
 * Most menu taps check sign-in first and otherwise show a login dialog.
 */
package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.response.ResUserCenterInfo;
import com.evvilio.eshop.module.address.AddressActivity;
import com.evvilio.eshop.module.login.AgreementDetailActivity;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.order.MyOrderActivity;
import com.evvilio.eshop.module.setting.SettingActivity;
import com.evvilio.eshop.module.usercenter.AgreementListActivity;
import com.evvilio.eshop.module.usercenter.AvatarActivity;
import com.evvilio.eshop.module.usercenter.ContactUsActivity;
import com.evvilio.eshop.module.usercenter.FeedbackActivity;
import com.evvilio.eshop.module.usercenter.UserInfoActivity;
import com.evvilio.eshop.module.usercenter.accountbalance.AccountBalanceActivity;
import com.evvilio.eshop.module.usercenter.aftersales.AfterSalesActivity;
import com.evvilio.eshop.module.usercenter.fee.OthersFeeActivity;
import com.evvilio.eshop.module.usercenter.invoice.InvoiceActivity;
import com.evvilio.eshop.module.usercenter.message.MsgListActivity;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PersonalFragment extends BaseFragment implements PtrHandler {

    @BindView(R.id.pfl_root)
    protected PtrClassicFrameLayout pfl_root;
    @BindView(R.id.sl_root)
    protected ScrollableLayout sl_root;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.iv_spit)
    protected View iv_spit;
    @BindView(R.id.ivEdit)
    protected ImageView ivEdit;
    @BindView(R.id.cvBalance)
    protected CardView cvBalance;
    @BindView(R.id.rivAvatar)
    protected RoundedImageView rivAvatar;
    @BindView(R.id.tvLogin)
    protected TextView tvLogin;
    @BindView(R.id.tvName)
    protected TextView tvName;
    @BindView(R.id.tvTotalAmount)
    protected TextView tvTotalAmount;
    @BindView(R.id.tvFreezeAmount)
    protected TextView tvFreezeAmount;
    @BindView(R.id.tvPayCount)
    protected TextView tvPayCount;
    @BindView(R.id.tvReviewedCount)
    protected TextView tvReviewedCount;
    @BindView(R.id.tvDeliveryCount)
    protected TextView tvDeliveryCount;
    @BindView(R.id.tvReceiveCount)
    protected TextView tvReceiveCount;
    @BindView(R.id.tvCompleteCount)
    protected TextView tvCompleteCount;
    @BindView(R.id.tvFeeCount)
    protected TextView tvFeeCount;
    @BindView(R.id.tvMsgCount)
    protected TextView tvMsgCount;
    @BindView(R.id.tvASCount)
    protected TextView tvASCount;
    @BindView(R.id.llTopContentParent)
    protected LinearLayout llTopContentParent;
    @BindView(R.id.svMenus)
    protected ScrollView svMenus;

    /**
     * Last title offset written by the scroll listener; it stays 0 until the first scroll
     * callback, so scrollToTop does nothing before then.
     */
    private float titleTranslationY;
    /**
     * Height of the top content block, measured lazily on the first scroll; 0 means not yet
     * measured, so a view that really measures 0 is re-measured on every scroll.
     */
    private float contentHeight;
    private float avatarTop;
    /**
     * Sum of avatarTop and contentHeight, recomputed whenever either one is first measured, so the
     * order in which they get measured does not matter.
     */
    private float collapseThreshold;
    private float halfAvatarTop;
    /**
     * Latest successful user center response; null until the first load succeeds, and while null
     * the avatar and balance taps do nothing.
     */
    private ResUserCenterInfo userCenterInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initViews() {
        title.setText(getString(R.string.tab_txt4));
        // Scroll and refresh are wired before any data loads, so a pull or scroll that happens
        // while the first request is in flight already has its handlers.
        setupScrollAndRefresh();
        // set init state
        hideOrderCounts();

        // if user info exists, refresh user info online
        refreshUserView();
    }

    /**
     * Public so callers outside this class can rerun it. When signed in, the current badges stay
     * as they are until the response arrives; when signed out, every user-specific view is reset
     * locally without a network call.
     */
    public void refreshUserView() {
        if (UserInfo.getInstance().isUserInfo()) {
            loadUserCenterInfo();
        } else {
            tvName.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            rivAvatar.setImageResource(R.drawable.ic_def_head);
            // Plain text here, unlike the signed-in path, which formats the balance through
            // AppUtils.formatCurrency.
            tvTotalAmount.setText("0.0");
            tvFreezeAmount.setVisibility(View.GONE);
            tvPayCount.setVisibility(View.GONE);
            tvDeliveryCount.setVisibility(View.GONE);
            tvReceiveCount.setVisibility(View.GONE);
            tvCompleteCount.setVisibility(View.GONE);
            tvReviewedCount.setVisibility(View.GONE);
            tvFeeCount.setVisibility(View.GONE);
            tvMsgCount.setVisibility(View.GONE);
            tvASCount.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the signed-out branch of refreshUserView, this leaves the name, login link, avatar
     * and total untouched.
     */
    private void hideOrderCounts() {
        tvFreezeAmount.setVisibility(View.GONE);
        tvPayCount.setVisibility(View.GONE);
        tvDeliveryCount.setVisibility(View.GONE);
        tvReceiveCount.setVisibility(View.GONE);
        tvCompleteCount.setVisibility(View.GONE);
        tvReviewedCount.setVisibility(View.GONE);
        tvFeeCount.setVisibility(View.GONE);
        tvMsgCount.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
        tvASCount.setVisibility(View.GONE);
    }

    private void setupScrollAndRefresh() {
        // Pushes the title far off-screen until the first scroll callback sets its real offset.
        title.setTranslationY(-1000);
        iv_spit.setVisibility(View.GONE);
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int maxY) {
                // The library's scroll value is negated, so sums like halfAvatarTop + y shrink as
                // the content moves up.
                y = -y;
                if (contentHeight == 0) {
                    contentHeight = llTopContentParent.getBottom() - llTopContentParent.getTop();
                    collapseThreshold = avatarTop + contentHeight;
                }
                if (avatarTop == 0) {
                    avatarTop = rivAvatar.getTop();
                    collapseThreshold = avatarTop + contentHeight;
                }
                if (halfAvatarTop == 0) {
                    // Integer division happens before the float assignment, so an avatar top of
                    // 201 gives 100, not 100.5.
                    halfAvatarTop = rivAvatar.getTop() / 2;
                }

                // fade in the divider once the avatar has scrolled past its half height
                int alpha = 0;
                // Worked example with avatarTop 200, halfAvatarTop 100 and y -150: the sum is -50,
                // so alpha is (int)(195 * 50 / 100 + 60) = 157; at y -200 it reaches 255, and the
                // min keeps deeper scrolls at 255.
                if (0 > halfAvatarTop + y) {
                    alpha = Math.min(255, (int) (195 * (Math.abs(halfAvatarTop + y)) / (avatarTop - halfAvatarTop) + 60));
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                // mutate gives this view its own drawable state, so the alpha change does not leak
                // into other views sharing the same background; alpha is 0 whenever the divider is
                // hidden.
                iv_spit.getBackground().mutate().setAlpha(alpha);

                // With collapseThreshold 500, a y of -150 places the title 350 px down, and any y
                // of -500 or less pins it at 0.
                titleTranslationY = Math.max(0, collapseThreshold + y);
                title.setTranslationY(titleTranslationY);
            }
        });

        // The pull-to-refresh frame asks this fragment, as its PtrHandler, whether a pull may
        // start and calls it back to reload.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);
        // Registers svMenus as the inner scrolling view for the ScrollableLayout helper.
        sl_root.getHelper().setCurrentScrollableView(svMenus);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull only starts a refresh when the outer layout is scrolled to its top; otherwise the
        // gesture is left to scrolling.
        if (sl_root.isAtTop()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else {
            return false;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh is closed by finishRefresh in both callbacks of loadUserCenterInfo.
        loadUserCenterInfo();
    }

    @OnClick({R.id.rivAvatar, R.id.tvLogin, R.id.cvBalance, R.id.ivEdit, R.id.rlSetting,
            R.id.tvMoreOrders, R.id.rlPayOrders, R.id.rlDeliveryOrders, R.id.rlReceiveOrders,
            R.id.rlCompleteOrders, R.id.rlReviewedOrders, R.id.rlOthersFee, R.id.rlService,
            R.id.rlInvoice, R.id.rlAddress, R.id.rlNotice, R.id.rlContactUs, R.id.rlAboutUs,
            R.id.rlFeedback, R.id.rlAgreement})
    protected void widgetClick(View v) {
        // Drops rapid repeat taps so a double tap cannot open the same screen twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Order rows map to status strings passed to MyOrderActivity, with tvMoreOrders using
        // "all". Settings, agreements, contact, about and login open without a sign-in check.
        switch (v.getId()) {
            case R.id.tvLogin:
                openLogin();
                break;
            case R.id.ivEdit:
                openUserInfo();
                break;
            case R.id.rivAvatar:
                openAvatar();
                break;
            case R.id.cvBalance:
                openAccountBalance();
                break;
            case R.id.tvMoreOrders:
                openMyOrders("all");
                break;
            case R.id.rlPayOrders:
                openMyOrders("waitpay");
                break;
            case R.id.rlReviewedOrders:
                openMyOrders("waitaudit");
                break;
            case R.id.rlDeliveryOrders:
                openMyOrders("waitship");
                break;
            case R.id.rlReceiveOrders:
                openMyOrders("waitreceipt");
                break;
            case R.id.rlCompleteOrders:
                openMyOrders("complete");
                break;
            case R.id.rlService:
                openAfterSales();
                break;
            case R.id.rlNotice:
                openMessages();
                break;
            case R.id.rlAddress:
                openAddress();
                break;
            case R.id.rlInvoice:
                openInvoice();
                break;
            case R.id.rlOthersFee:
                openOthersFee();
                break;
            case R.id.rlSetting:
                openSetting();
                break;
            case R.id.rlFeedback:
                openFeedback();
                break;
            case R.id.rlContactUs:
                openContactUs();
                break;
            case R.id.rlAgreement:
                openAgreementList();
                break;
            case R.id.rlAboutUs:
                openAboutUs();
                break;
            default:
                break;
        }
    }

    private void openUserInfo() {
        // Returns silently when signed out, with no login prompt; the edit icon is only made
        // visible by bindUserInfo.
        if (!UserInfo.getInstance().isUserInfo()) {
            return;
        }
        UserInfoActivity.showUserInfo(getContext());
    }

    private void openSetting() {
        SettingActivity.showSetting(getContext());
    }

    private void openOthersFee() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        OthersFeeActivity.showOthersFee(getContext(), null);
    }

    private void openAboutUs() {
        AgreementDetailActivity.showAgreementDetail(getContext(), 2);
    }

    private void openAgreementList() {
        AgreementListActivity.showAgreementList(getContext());
    }

    private void openContactUs() {
        ContactUsActivity.showContactUs(getContext());
    }

    private void openFeedback() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        FeedbackActivity.showFeedback(getContext());
    }

    private void openInvoice() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        InvoiceActivity.showInvoice(getContext());
    }

    private void openAddress() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        AddressActivity.showAddress(getContext());
    }

    private void openMessages() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        MsgListActivity.showMsgList(getContext());
    }

    private void openAfterSales() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        AfterSalesActivity.showAfterSales(getContext(), null);
    }

    private void openMyOrders(String status) {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        MyOrderActivity.showMyOrder(getContext(), status);
    }

    public void showAvatar(String imgUrl) {
        ImageLoader.load(getContext(), imgUrl, rivAvatar);
    }

    private void openAvatar() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        // A signed-in user who taps before the first load succeeds gets no response.
        if (userCenterInfo == null) {
            return;
        }
        String imgUrlStr = userCenterInfo.getAvatar();
        AvatarActivity.startActivity(getContext(), imgUrlStr);
    }

    private void openAccountBalance() {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        // Passes a parsed double to the balance screen; nothing happens until a response is
        // cached.
        if (userCenterInfo != null) {
            double balanceDouble;
            try {
                // Any parse failure, including a null balance (Double.parseDouble throws on null),
                // falls back to 0.0; for example "12.50" gives 12.5 and "" gives 0.0.
                balanceDouble = Double.parseDouble(userCenterInfo.getBalance());
            } catch (Exception ex) {
                balanceDouble = 0.0;
            }
            AccountBalanceActivity.showAccountBalance(getContext(), balanceDouble);
        }
    }


    private void openLogin() {
        LoginActivity.showLogin(getActivity());
    }

    public void scrollToTop() {
        // Only scrolls while the title still has a non-zero offset.
        if (titleTranslationY != 0) {
            sl_root.scrollTo(0, 0);
        }
    }

    private void loadUserCenterInfo() {
        // ProgressSubscriber wraps the callback with the fragment's context; the request's
        // Observable comes from the account API.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().getUserCenterInfo(),
                new ProgressSubscriber<>(new ResultCallback<ResUserCenterInfo>() {
                    @Override
                    protected void onSuccess(ResUserCenterInfo response) {
                        finishRefresh();
                        bindUserInfo(response);
                    }

                    @Override
                    protected void handleError(int code, int errorCode, String msg) {
                        // The spinner is closed before the inherited error handling runs, so that
                        // handling still applies after the refresh ends.
                        finishRefresh();
                        super.handleError(code, errorCode, msg);
                    }
                }, getContext()));
    }

    /**
     * Caches the response before touching any view, so the avatar and balance taps see it even if
     * a later parse below throws.
     */
    private void bindUserInfo(ResUserCenterInfo userInfo) {
        userCenterInfo = userInfo;
        tvName.setVisibility(View.VISIBLE);
        tvLogin.setVisibility(View.GONE);
        // A blank avatar URL shows the default head image instead of loading.
        if (!AppUtils.isBlank(userInfo.getAvatar())) {
            ImageLoader.load(getContext(), userInfo.getAvatar(), rivAvatar);
        } else {
            rivAvatar.setImageResource(R.drawable.ic_def_head);
        }
        tvName.setText(userInfo.getName());

        // Formatted with an empty prefix string.
        tvTotalAmount.setText(AppUtils.formatCurrency("", userInfo.getBalance()));
        tvFreezeAmount.setVisibility(View.GONE);

        ivEdit.setVisibility(View.VISIBLE);
        // A blank count becomes 0; a non-blank value must be an integer string, since
        // Integer.parseInt throws otherwise and the remaining badges would not be bound.
        int pendingPayment = AppUtils.isBlank(userInfo.getPendingPaymentOrders()) ? 0 : Integer.parseInt(userInfo.getPendingPaymentOrders());
        tvPayCount.setVisibility( pendingPayment > 0 ? View.VISIBLE : View.GONE);
        // Badges show only positive counts and cap the text: 42 shows "42", 150 shows "99+", and 0
        // hides the badge.
        tvPayCount.setText(pendingPayment > 99 ? "99+" : String.valueOf(pendingPayment));

        int pendingReview = AppUtils.isBlank(userInfo.getPendingAuditOrders()) ? 0 : Integer.parseInt(userInfo.getPendingAuditOrders());
        tvReviewedCount.setVisibility( pendingReview > 0 ? View.VISIBLE : View.GONE);
        tvReviewedCount.setText(pendingReview > 99 ? "99+" : String.valueOf(pendingReview));

        int pendingDeliver = AppUtils.isBlank(userInfo.getPendingDeliverOrders()) ? 0 : Integer.parseInt(userInfo.getPendingDeliverOrders());
        tvDeliveryCount.setVisibility( pendingDeliver > 0 ? View.VISIBLE : View.GONE);
        tvDeliveryCount.setText(pendingDeliver > 99 ? "99+" : String.valueOf(pendingDeliver));

        int pendingReceive = AppUtils.isBlank(userInfo.getPendingReceiveOrders()) ? 0 : Integer.parseInt(userInfo.getPendingReceiveOrders());
        tvReceiveCount.setVisibility( pendingReceive > 0 ? View.VISIBLE : View.GONE);
        tvReceiveCount.setText(pendingReceive > 99 ? "99+" : String.valueOf(pendingReceive));

        int completed = AppUtils.isBlank(userInfo.getCompletedOrders()) ? 0 : Integer.parseInt(userInfo.getCompletedOrders());
        tvCompleteCount.setVisibility(View.GONE);  // the completed count badge stays hidden
        // The text is still set while the badge stays hidden, so only the visibility line needs
        // changing to show it.
        tvCompleteCount.setText(completed > 99 ? "99+" : String.valueOf(completed));

        int pendingFee = AppUtils.isBlank(userInfo.getPendingPaymentOther()) ? 0 : Integer.parseInt(userInfo.getPendingPaymentOther());
        tvFeeCount.setVisibility( pendingFee > 0 ? View.VISIBLE : View.GONE);
        tvFeeCount.setText(pendingFee > 99 ? "99+" : String.valueOf(pendingFee));

        int unread = AppUtils.isBlank(userInfo.getUnreadMessages()) ? 0 : Integer.parseInt(userInfo.getUnreadMessages());
        tvMsgCount.setVisibility( unread > 0 ? View.VISIBLE : View.GONE);
        tvMsgCount.setText(unread > 99 ? "99+" : String.valueOf(unread));

        int pendingAfterSale = AppUtils.isBlank(userInfo.getPendingAfterSale()) ? 0 : Integer.parseInt(userInfo.getPendingAfterSale());
        tvASCount.setVisibility( pendingAfterSale > 0 ? View.VISIBLE : View.GONE);
        tvASCount.setText(pendingAfterSale > 99 ? "99+" : String.valueOf(pendingAfterSale));
    }

    /**
     * Called from network callbacks; the null check covers a bound view that is no longer there
     * when the response arrives.
     */
    public void finishRefresh() {
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }
    }

    private void showLoginDialog() {
        // Reuses the dialog returned by getInstance, and init is called first before the message,
        // buttons and listener are set. Only the positive button gets a listener here; it
        // dismisses that same instance and then opens login.
        ConfirmDialog.getInstance(getContext())
                .init()
                .setMessage(getString(R.string.need_login_first))
                .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.next_time))
                .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.login_now))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.getInstance(getContext()).dismiss();
                        openLogin();
                    }
                })
                .show();
    }
}
