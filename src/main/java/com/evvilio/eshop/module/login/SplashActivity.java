/*
 * Decides at launch between a privacy-statement dialog and a permission request, then opens
 * MainActivity no sooner than two seconds after onCreate. onCreate reads a stored flag. When the
 * flag is false or cannot be read, the dialog is shown, and its OK button leads into the same
 * permission request once the checkbox is ticked. Both permission outcomes end in navigateToMain.
 * Only success stores the flag and calls initJPush, so after a failure the dialog appears again on
 * the next launch. The remaining wait is worked out from startTime and carried out on a pool
 * thread that hands navigation back to the UI thread.
 */
package com.evvilio.eshop.module.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.eshop.R;
import com.evvilio.eshop.app.MyApplication;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ConfigStore;
import com.evvilio.eshop.util.ThreadPoolManager;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.module.main.MainActivity;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseSupportActivity {
    /**
     * Kept so that the OK button and onDestroy can dismiss the dialog built in showPrivacyDialog;
     * it stays null until that dialog exists.
     */
    private AlertDialog permissionDialog;
    /**
     * Config key of the flag that onCreate checks; it is written as true only in
     * onPermissionSuccess.
     */
    private static String showPermStatementKey = "showPermStatement";

    /**
     * Taken from elapsedRealtime in onCreate, so the minimum splash time is unaffected by
     * wall-clock changes.
     */
    private long startTime;

    /**
     * Left empty so the back key does nothing while the splash screen is up.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 16 is consumed here and never passed to super; only RESULT_OK goes on to
        // onReturnFromSettings, and other result codes are dropped.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                onReturnFromSettings();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = SystemClock.elapsedRealtime();

        // Any exception from the store counts as not yet agreed, so the dialog is shown rather
        // than the launch failing.
        boolean agree;
        try {
            agree = ConfigStore.getInstance().getBoolean(showPermStatementKey, false);
        } catch (Exception e) {
            agree = false;
        }
        if (agree) {
            requestPermissions();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a showing dialog does not outlive the
        // activity's window.
        dismissPermissionDialog();
        super.onDestroy();
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        // Denied permissions still lead on to MainActivity, but the flag stays unset.
        navigateToMain();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Set before navigating, so the next launch skips the dialog and goes straight to the
        // permission check.
        ConfigStore.getInstance().putBoolean(showPermStatementKey, true);

        ((MyApplication) this.getApplication()).initJPush();
        navigateToMain();
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void navigateToMain() {
        navigateTo(MainActivity.class);
    }

    private void onReturnFromSettings() {
    }

    private void requestPermissions() {
        // Fills the inherited permissions and permissionTips arrays in matching order, then hands
        // off to checkPermissions.
        permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        permissionTips = new String[]{
                getString(R.string.request_read_phone_state),
                getString(R.string.request_write_external_storage),
        };
        checkPermissions();
    }

    private void showAgreement(int type) {
        AgreementDetailActivity.showAgreementDetail(this, type);
    }

    private void showPrivacyDialog() {
        View view = View.inflate(this, R.layout.dialog_permission_statement, null);
        TextView tvOk = ViewFinder.findView(view, R.id.tvOk);
        TextView tvCancel = ViewFinder.findView(view, R.id.tvCancel);
        TextView tvMessage = ViewFinder.findView(view, R.id.tv_message);
        CheckBox agreeCheckBox = ViewFinder.findView(view, R.id.cbBox);

        // Each bracketed part of the tips becomes a link; offsets account for the brackets removed before it
        String msg = getString(R.string.register_tips);
        // Example: for "x[ab]y[cd]z[ef]" the ranges are p1 = 1..4-1=3, p2 = 6-2=4..9-3=6 and p3 =
        // 11-4=7..14-5=9. In the stripped "xabycdzef" these select "ab", "cd" and "ef". Each later
        // search starts just past the previous ']'.
        int p1Start = msg.indexOf("[");
        int p1End = msg.indexOf("]") - 1;
        int p2Start = msg.indexOf("[", p1End + 2) - 2;
        int p2End = msg.indexOf("]", p1End + 2) - 3;
        int p3Start = msg.indexOf("[", p2End + 4) - 4;
        int p3End = msg.indexOf("]", p2End + 4) - 5;
        // Removes every '[' and ']', giving the shorter string that the offsets above were
        // computed for.
        msg = msg.replaceAll("[\\[\\]]", "");

        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        // A missing bracket makes indexOf return -1, which becomes a negative start, so that link
        // is skipped and its text stays plain; the other checks keep the span inside the stripped
        // text.
        if (p1Start >= 0 && p1Start < msg.length() - 1 && p1End > 0 && p1End <= msg.length()) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each link passes its own type (1, 3 or 4) to
                    // AgreementDetailActivity.showAgreementDetail.
                    showAgreement(1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look with red text and no underline; the two spans
                    // below repeat this style.
                    ds.setColor(SplashActivity.this.getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, p1Start, p1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (p2Start >= 0 && p2Start < msg.length() - 1 && p2End > 0 && p2End <= msg.length()) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showAgreement(3);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(SplashActivity.this.getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, p2Start, p2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (p3Start >= 0 && p3Start < msg.length() - 1 && p3End > 0 && p3End <= msg.length()) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showAgreement(4);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(SplashActivity.this.getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            }, p3Start, p3End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(ssb);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing requires the checkbox; otherwise a toast asks for it and the dialog
                // stays open.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showToast(getString(R.string.please_agree_privacy_statement));
                } else {
                    dismissPermissionDialog();
                    SplashActivity.this.requestPermissions();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining calls the inherited close(), and no permission request is made.
                SplashActivity.this.close();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CusDialogStyle).setView(view);
        // Not cancelable, so back presses and outside taps cannot dismiss it; only the two buttons
        // act on it.
        builder.setCancelable(false);
        permissionDialog = builder.create();
        Window window = permissionDialog.getWindow();
        // A transparent window background lets the inflated layout supply everything that is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        permissionDialog.show();
    }

    private void navigateTo(Class target) {
        navigateWithDelay(startTime, target, null);
    }

    // Keeps the splash screen visible for at least two seconds
    private void navigateWithDelay(long startTime, Class target, Bundle bundle) {
        // Example: navigating 500 ms after onCreate gives costTime 500, so the task waits the
        // remaining 1500 ms; at 2500 ms the target starts at once.
        long costTime = SystemClock.elapsedRealtime() - startTime;
        long delay = 2000L;
        if (costTime < delay) {
            long leftTime = 2000L - costTime;
            scheduleNavigation(leftTime, target, bundle);
        } else if (bundle != null) {
            AppUtils.startActivityWithBundle(this, target, bundle);
        } else {
            AppUtils.startActivity(this, target);
        }
    }

    private void scheduleNavigation(long delay, Class<?> target, Bundle bundle) {
        // The sleep happens on a pool thread inside SplashTask, so the UI thread is never blocked
        // while waiting.
        ThreadPoolManager.getInstance().getFixedThreadPool().execute(new SplashTask(this, delay, bundle, target));
    }

}
