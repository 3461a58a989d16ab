/*
 * Handles account sign-up by phone or by email, with both tabs sharing one set of input fields
 * whose meaning follows currentTab. iniData builds the countdown timer for the code button and
 * then runs setupListeners. That wires the field watchers, the focus-loss check and the agreement
 * text, then selects the phone tab. currentTab decides which endpoint is used for sending a code,
 * for the uniqueness check and for registration. Passwords are MD5-hashed through Signer before
 * sending, and a successful registration toasts and closes the screen.
 */
package com.evvilio.eshop.module.login.register;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.response.ResRegisterInfo;
import com.evvilio.eshop.module.login.AgreementDetailActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.CodeCountDownTimer;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.widget.CusEditText;

public class RegisterActivity extends BaseSupportActivity {
    @BindView(R.id.llTips)
    protected LinearLayout llTips;
    @BindView(R.id.cbAgree)
    protected CheckBox cbAgree;
    @BindView(R.id.tvTips)
    protected TextView tvTips;
    @BindView(R.id.tvFinished)
    protected TextView tvFinished;
    @BindView(R.id.getCode)
    protected TextView getCode;

    @BindView(R.id.vTabPhone)
    protected View vTabPhone;
    @BindView(R.id.vTabEmail)
    protected View vTabEmail;
    @BindView(R.id.tvTabPhone)
    protected TextView tvTabPhone;
    @BindView(R.id.tvTabEmail)
    protected TextView tvTabEmail;
    @BindView(R.id.tvWarning)
    protected TextView tvWarning;
    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetCode)
    protected CusEditText cetCode;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.cetConfirmPwd)
    protected CusEditText cetConfirmPwd;

    /**
     * Created in iniData, so it is null before then; the null checks in stopTimer and switchTab
     * cover that window.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * 1 means the phone tab and 2 the email tab. It starts at 0 so that the first switchTab(1)
     * from setupListeners is not skipped by its same-tab early return.
     */
    private int currentTab;

    /**
     * Inclusive bounds on the trimmed length of both password fields: 6 or 16 characters pass, 5
     * or 17 fail.
     */
    private static int minPwdLength = 6;
    private static int maxPwdLength = 16;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public static void showRegister(Context context) {
        AppUtils.startActivity(context, RegisterActivity.class);
    }

    public static void skipRegister(Activity context) {
        AppUtils.startActivityAndFinish(context, RegisterActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitleText(getString(R.string.register));
        // The title-bar back arrow and the system back press both end in exitPage, so leaving goes
        // through close() either way.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // Runs for 60000 ms with a 1000 ms tick on the getCode view; when the countdown ends the
        // listener calls stopTimer.
        CodeCountDownTimer timer = new CodeCountDownTimer(this, 60000, 1000, getCode, 1);
        timer.setOnCountdownFinishedListener(new CodeCountDownTimer.OnCountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                stopTimer();
            }
        });
        countDownTimer = timer;
        // Must run after countDownTimer is assigned, because setupListeners ends with switchTab,
        // which consults the timer.
        setupListeners();
    }


    @Override
    public void onBackPressedSupport() {
        exitPage();
    }

    /**
     * Stops a running countdown before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    /**
     * Acts only when a code has been sent. cancel stops the countdown, and onFinish is then called
     * directly so its reset of getCode still happens although the countdown was cut short.
     */
    public void stopTimer() {
        if (countDownTimer != null && countDownTimer.isCodeSent()) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        close();
    }

    /**
     * Unlike the other registration screens, no ClickThrottle check is made here, so only the
     * binding's debouncing applies.
     */
    @OnClick({R.id.getCode, R.id.tvFinished, R.id.llTabPhone, R.id.llTabEmail})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.llTabEmail:
                switchTab(2);
                break;
            case R.id.llTabPhone:
                switchTab(1);
                break;
            case R.id.getCode:
                sendCode();
                break;
            case R.id.tvFinished:
                if (validateInput()) {
                    submitRegister();
                }
                break;
        }
    }

    /**
     * Passes the agreement type straight to AgreementDetailActivity; setupAgreement uses 1, 3 and
     * 4.
     */
    private void openAgreement(int type) {
        AgreementDetailActivity.showAgreementDetail(getContext(), type);
    }


    /**
     * Re-selecting the current tab returns at once, so a tap on the active tab never wipes the
     * form. Otherwise the chosen tab's label and underline take main_color, while the other tab
     * gets gray text and a white underline.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) return;

        currentTab = tab;
        tvTabPhone.setTextColor(
            tab == 1 ? getResources().getColor(R.color.main_color) : Color.parseColor("#2e2e2e")
        );
        vTabPhone.setBackgroundColor(
            tab == 1 ? getResources().getColor(R.color.main_color) : Color.parseColor("#ffffff")
        );

        tvTabEmail.setTextColor(
            tab == 2 ? getResources().getColor(R.color.main_color) : Color.parseColor("#2e2e2e")
        );
        vTabEmail.setBackgroundColor(
            tab == 2 ? getResources().getColor(R.color.main_color) : Color.parseColor("#ffffff")
        );

        // cetPhone holds either a phone number or an email; only its hint changes with the tab.
        cetPhone.setHint(
            tab == 1 ? getResources().getString(R.string.input_register_phone_num) : getResources().getString(R.string.input_register_email)
        );
        tvWarning.setVisibility(View.GONE);


        if (countDownTimer != null && countDownTimer.isCodeSent()) {
            countDownTimer.cancel();
            // onFinish re-enables getCode (onTick disabled it), so the other tab can send a code
            countDownTimer.onFinish();
            // Replaces whatever label onFinish left on getCode with the sent_code string.
            getCode.setText(R.string.sent_code);
        }

        // All four inputs are emptied and the agreement box is unchecked, so nothing typed for one
        // tab carries into the other. Each setText also runs the text watchers attached in
        // setupListeners.
        cetPhone.setText(null);
        cetCode.setText(null);
        cetPwd.setText(null);
        cetConfirmPwd.setText(null);
        cbAgree.setChecked(false);
    }


    /**
     * 点击发送验证码按钮后调用
     */
    private void sendCode() {
        // Any tab value other than 1 sends to email; the address is read from cetPhone, trimmed,
        // at call time.
        if (currentTab == 1) {
            sendPhoneCode();
        } else {
            sendEmailCode();
        }
    }

    /**
     * 向手机号发送验证码
     */
    private void sendPhoneCode() {
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getCommonApi().sendMobileCode(
                ToastUtils.getTrimmedText(cetPhone),
                "register"
            ), new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override
                protected void onComplete() {
                    // The countdown starts only once the request reaches onComplete. The toast
                    // re-reads the field, so it shows the address as it is at that moment.
                    countDownTimer.start();
                    String phone = ToastUtils.getTrimmedText(cetPhone);
                    ToastUtils.showToast(getString(R.string.verify_code_send_succ, phone));
                }

                @Override
                protected void onSuccess(Object response) {

                }
            }, this));
    }

    /**
     * 向邮箱发送验证码
     */
    private void sendEmailCode() {
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getCommonApi().sendEmailCode(
                ToastUtils.getTrimmedText(cetPhone),
                "register"
            ), new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override
                protected void onComplete() {
                    // Mirrors sendPhoneCode's completion: the same timer starts and the same toast
                    // follows.
                    countDownTimer.start();
                    String email = ToastUtils.getTrimmedText(cetPhone);
                    ToastUtils.showToast(getString(R.string.verify_code_send_succ, email));
                }

                @Override
                protected void onSuccess(Object response) {

                }
            }, this));
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false:
     * address, code, password length, confirmation length, equality, agreement box. For example, a
     * 5-character password fails the length check even when the confirmation matches, and " abcdef
     * " passes because trimming leaves 6 characters.
     */
    private boolean validateInput() {
        String password = ToastUtils.getTrimmedText(cetPwd);
        String confirmPwd = ToastUtils.getTrimmedText(cetConfirmPwd);

        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
            String hint = currentTab == 1
                ? getResources().getString(R.string.input_register_phone_num)
                : getResources().getString(R.string.input_register_email);
            ToastUtils.showToast(hint);
            return false;
        }
        if (AppUtils.isBlank(ToastUtils.getTrimmedText(cetCode))) {
            ToastUtils.showToast(getString(R.string.input_code));
            return false;
        }
        if (AppUtils.isBlank(password) || password.length() < minPwdLength || password.length() > maxPwdLength) {
            ToastUtils.showToast(getString(R.string.input_6_16_password));
            return false;
        }
        if (AppUtils.isBlank(confirmPwd) || confirmPwd.length() < minPwdLength || confirmPwd.length() > maxPwdLength) {
            ToastUtils.showToast(getString(R.string.input_6_16_password_again));
            return false;
        }
        if (!password.equals(confirmPwd)) {
            ToastUtils.showToast(getString(R.string.pwd_is_different));
            return false;
        }
        if (!cbAgree.isChecked()) {
            ToastUtils.showToast(getString(R.string.please_agree_privacy_statement));
            return false;
        }

        return true;
    }


    /**
     * Same tab dispatch as sendCode: 1 registers by phone, anything else by email.
     */
    private void submitRegister() {
        if (currentTab == 1) {
            registerWithPhone();
        } else {
            registerWithEmail();
        }
    }


    /**
     * 点击注册按钮后调用
     */
    private void registerWithPhone() {
        // Both fields are trimmed and hashed separately; validateInput has already required them
        // to be equal, so the two hashes sent match.
        String pwd = Signer.md5(ToastUtils.getTrimmedText(cetPwd));
        String rePwd = Signer.md5(ToastUtils.getTrimmedText(cetConfirmPwd));
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAccountApi().registerByMobile(
                ToastUtils.getTrimmedText(cetPhone),
                ToastUtils.getTrimmedText(cetCode),
                pwd,
                rePwd
            ), new ProgressSubscriber<>(new ResultCallback<ResRegisterInfo>() {

                @Override
                protected void onSuccess(ResRegisterInfo resRegisterInfo) {
                    // Success only toasts and closes this screen; nothing from resRegisterInfo is
                    // used.
                    ToastUtils.showToast(getString(R.string.register_success));
                    close();
                }
            }, this));

    }

    private void registerWithEmail() {
        // Same as registerWithPhone except that the request goes to registerByEmail.
        String pwd = Signer.md5(ToastUtils.getTrimmedText(cetPwd));
        String rePwd = Signer.md5(ToastUtils.getTrimmedText(cetConfirmPwd));
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAccountApi().registerByEmail(
                ToastUtils.getTrimmedText(cetPhone),
                ToastUtils.getTrimmedText(cetCode),
                pwd,
                rePwd
            ), new ProgressSubscriber<>(new ResultCallback<ResRegisterInfo>() {

                @Override
                protected void onSuccess(ResRegisterInfo resRegisterInfo) {
                    ToastUtils.showToast(getString(R.string.register_success));
                    close();
                }
            }, this));
    }

    /**
     * Each of the four inputs gets an AppUtils watcher built from the other three inputs plus
     * tvFinished, so an edit in any one of them reaches that helper.
     */
    private void setupListeners() {
        cetPhone.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetCode, cetPwd, cetConfirmPwd, tvFinished));
        cetCode.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetPhone, cetPwd, cetConfirmPwd, tvFinished));
        cetPwd.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetPhone, cetCode, cetConfirmPwd, tvFinished));
        cetConfirmPwd.addTextChangedListener(AppUtils.createWatcherForThreeFields(cetPhone, cetCode, cetPwd, tvFinished));

        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit of the address hides the uniqueness warning left by the last focus-loss
                // check.
                tvWarning.setVisibility(View.GONE);
            }
        });

        cetPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The server check runs only when the field loses focus with non-blank text. It
                // calls checkMobile on the phone tab, checkEmail on the email tab, and nothing for
                // any other tab value.
                if (!hasFocus && !AppUtils.isBlank(ToastUtils.getTrimmedText(cetPhone))) {
                    switch (currentTab) {
                        case 1:
                            checkPhoneNotRegistered();
                            break;
                        case 2:
                            checkPhoneExists();
                            break;
                    }
                }
            }
        });

        setupAgreement();

        // Called last, after every listener exists and while currentTab is still 0, so the phone
        // tab styling, hint and field clearing are all applied.
        switchTab(1);
    }

    /**
     * Builds the agreement sentence from register_tips, which is expected to hold three bracketed
     * segments. Each index is taken in the bracketed text and shifted left by the number of
     * brackets before it, since all brackets are stripped afterwards. Example with
     * "A[bc]D[ef]G[hi]": topic start 1, end 4-1=3. Regulations are searched from 5: start 6-2=4,
     * end 9-3=6. Agreement is searched from 10: start 11-4=7, end 14-5=9. In "AbcDefGhi" the spans
     * [1,3), [4,6) and [7,9) cover bc, ef and hi.
     */
    private void setupAgreement() {
    String originalText = getString(R.string.register_tips);

    //解析文本局部需要添加点击事件的start\end位置
    int topicEndIndex = originalText.indexOf("]") - 1;
    int topicStartIndex = originalText.indexOf("[");
    int regulationsStartIndex = originalText.indexOf("[", topicEndIndex + 2) - 2;
    int regulationsEndIndex = originalText.indexOf("]", topicEndIndex + 2) - 3;
    int agreementStartIndex = originalText.indexOf("[", regulationsEndIndex + 4) - 4;
    int agreementEndIndex = originalText.indexOf("]", regulationsEndIndex + 4) - 5;


    //去掉中括号
    String spannedStr = originalText.replaceAll("[\\[\\]]", "");

    // Each of the three segments is decorated only if its indices pass the range check. A missing
    // bracket makes indexOf return -1, which drives the start or end out of range and skips that
    // segment.
    SpannableStringBuilder spannedStrBuilder = new SpannableStringBuilder(spannedStr);

    // The topic segment gets main_color and a click that opens agreement type 1.
    if (topicStartIndex >= 0 && topicStartIndex < spannedStr.length() - 1
        && topicEndIndex > 0 && topicEndIndex <= spannedStr.length()) {
      //设置高亮显示
      spannedStrBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
          topicStartIndex, topicEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      //设置部分文字的点击事件
      ClickableSpan topicSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          openAgreement(1);
        }
      };
      spannedStrBuilder.setSpan(topicSpan, topicStartIndex, topicEndIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // The regulations segment gets the same treatment and opens type 3.
    if (regulationsStartIndex >= 0 && regulationsStartIndex < spannedStr.length() - 1
        && regulationsEndIndex > 0 && regulationsEndIndex <= spannedStr.length()) {
      //设置高亮显示
      spannedStrBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
          regulationsStartIndex, regulationsEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      //设置部分文字的点击事件
      ClickableSpan regulationSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          openAgreement(3);
        }
      };
      spannedStrBuilder.setSpan(regulationSpan, regulationsStartIndex, regulationsEndIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // The agreement segment gets the same treatment and opens type 4.
    if (agreementStartIndex >= 0 && agreementStartIndex < spannedStr.length() - 1
        && agreementEndIndex > 0 && agreementEndIndex <= spannedStr.length()) {
      //设置高亮显示
      spannedStrBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
          agreementStartIndex, agreementEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      //设置部分文字的点击事件
      ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          openAgreement(4);
        }
      };
      spannedStrBuilder.setSpan(agreementSpan, agreementStartIndex, agreementEndIndex,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Without LinkMovementMethod, taps on the ClickableSpans would not be delivered.
    tvTips.setMovementMethod(LinkMovementMethod.getInstance());

    tvTips.setText(spannedStrBuilder);
  }

    /**
     * Asks the server about the number in cetPhone; onError shows the server's message in
     * tvWarning and onComplete hides it.
     */
    private void checkPhoneNotRegistered() {
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAccountApi().checkMobile(
                ToastUtils.getTrimmedText(cetPhone)
            ), new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    tvWarning.setVisibility(View.GONE);
                }

                @Override
                protected void onError(int status, String msg) {

                    tvWarning.setVisibility(View.VISIBLE);
                    tvWarning.setText(msg);
                }

                @Override
                protected void onSuccess(Object response) {

                }
            }, this));
    }

    /**
     * Same warning handling as checkPhoneNotRegistered, but the request is checkEmail with the
     * text of cetPhone.
     */
    private void checkPhoneExists() {
        ApiManager.getInstance().subscribeData(
            ApiManager.getInstance().getAccountApi().checkEmail(
                ToastUtils.getTrimmedText(cetPhone)
            ), new ProgressSubscriber<>(new ResultCallback<Object>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    tvWarning.setVisibility(View.GONE);
                }

                @Override
                protected void onError(int status, String msg) {

                    tvWarning.setVisibility(View.VISIBLE);
                    tvWarning.setText(msg);
                }

                @Override
                protected void onSuccess(Object response) {

                }
            }, this));
    }

}
