/*
 * Runs a countdown on a TextView, usually the "get code" control for an SMS verification code.
 * Each tick disables the view and writes the remaining time into it; the finish callback
 * re-enables it and then notifies an optional listener. The mode passed to the constructor picks
 * the text format: 0 gives a clock-style HH:mm:ss, 1 gives whole seconds with an "s" suffix.
 * codeSent records that at least one tick has happened, and onFinish uses it to decide whether to
 * reset the view.
 */
package com.evvilio.eshop.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evvilio.eshop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 获取短信验证码的倒计时
 */

public class CodeCountDownTimer extends CountDownTimer {

    private TextView countdownView;
    private TextView nextButton;
    /**
     * Set by every tick and cleared by onFinish once it has reset the view, so it is only true
     * while a countdown has shown time.
     */
    private boolean codeSent = false;
    private OnCountdownFinishedListener finishListener;
    private Context context;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private int mode;

    /**
     * mode 0 formats through timeFormat, mode 1 through plain division; any other value makes
     * onTick write null text.
     */
    public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval, TextView countdownView, int mode) {
        super(millisInFuture, countDownInterval);
        this.countdownView = countdownView;
        this.context = context;
        this.mode = mode;
        if(mode==0){
            //时间格式化的时区设成UTC,这样时间才正确
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor before start().
     */
    public CodeCountDownTimer setOnCountdownFinishedListener(OnCountdownFinishedListener listener){
        this.finishListener = listener;
        return this;
    }

    public static interface OnCountdownFinishedListener{
        void onCountdownFinished();
    }

    @Override
    public void onFinish() {
        // With no nextButton, the countdown view is restored to the "get code again" text and
        // re-enabled, but only if a tick ran; otherwise the disabled nextButton is enabled
        // instead.
        if(nextButton==null){
            if(codeSent) {
                countdownView.setText(context.getString(R.string.get_code_again));
                countdownView.setEnabled(true);
                codeSent = false;
            }
        }else{
            if(!nextButton.isEnabled()) {
                nextButton.setEnabled(true);
            }
        }
        // The listener runs after the view has been reset, so it sees the view already enabled.
        if(finishListener!=null){
            finishListener.onCountdownFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(countdownView!=null && countdownView.isEnabled()) {
            countdownView.setEnabled(false);
        }
        String content = null;
        // The remaining milliseconds are treated as a time since the epoch and printed in UTC, so
        // 65000 ms shows as 00:01:05.
        if(mode==0) {
            Date date = new Date(millisUntilFinished);
            content = timeFormat.format(date);
        }else if(mode==1){
            // Integer division drops the fraction, so 59999 ms shows as "59s".
            content = (millisUntilFinished/1000)+"s";
        }
        codeSent = true;
        countdownView.setText(content);
    }

    public boolean isCodeSent(){
        return codeSent;
    }
}
