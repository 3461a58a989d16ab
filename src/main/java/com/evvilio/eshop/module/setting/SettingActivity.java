/*
 * Settings screen that shows the app version and the bound mobile number and email, with rows for
 * language, account changes, password, update checks and exit. Taps arrive in widgetClick, which
 * drops fast repeats and calls one handler per row. Account data is fetched through ApiManager and
 * cached in userCenterInfo, and the mobile and email rows read that cache before opening
 * AccountChangeActivity. Login state comes from the UserInfo singleton: actions that need an
 * account show a login prompt when there is none, and exit clears it and opens LoginActivity.
 * EventBus carries language switches, refresh requests and the refresh of MainActivity after
 * logout.
 */
package com.evvilio.eshop.module.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.dto.Language;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.event.LanguageEvent;
import com.evvilio.eshop.model.response.ResUserCenterInfo;
import com.evvilio.eshop.model.response.ResVersionInfo;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.AlertDialogHelper;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.common.resource.AppVersionUtils;
import com.evvilio.eshop.common.version.UpdateCallback;
import com.evvilio.eshop.common.version.UpdateManager;
import com.evvilio.eshop.widget.ConfirmDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */

public class SettingActivity extends BaseSupportActivity {
  /**
   * Injected by SettingActivity_ViewBinding when the layout is bound; tvCN and tvEN show which
   * language is active through their text color.
   */
  @BindView(R.id.rlLan) protected RelativeLayout rlLan;
  @BindView(R.id.tvCN) protected TextView tvCN;
  @BindView(R.id.tvEN) protected TextView tvEN;
  @BindView(R.id.tvNewVersion) protected TextView tvNewVersion;
  @BindView(R.id.tvVersion) protected TextView tvVersion;
  @BindView(R.id.rlMobile) protected RelativeLayout rlMobile;
  @BindView(R.id.tvMobileBind) protected TextView tvMobileBind;
  @BindView(R.id.rlEmail) protected RelativeLayout rlEmail;
  @BindView(R.id.tvEmailBind) protected TextView tvEmailBind;


  /**
   * Last account data shown by showUserCenterInfo. It is null until the first load succeeds and is
   * reset to null after a failed load; while it is null, showAccountChange fetches data instead of
   * navigating.
   */
  private ResUserCenterInfo userCenterInfo;

  @OnClick({R.id.llLan, R.id.rlMobile, R.id.rlEmail, R.id.rlVersion, R.id.rlLoginPwd, R.id.rlExit})
  protected void widgetClick(View v) {
    if (ClickThrottle.isFastClick()) return;
    switch (v.getId()) {
      case R.id.llLan: {
        switchLanguage();
        break;
      }
      case R.id.rlMobile: {
        // Type 1 selects the mobile account and 2 the email; showAccountChange uses the same codes
        // to choose which cached value to pass on.
        showAccountChange(1);
        break;
      }
      case R.id.rlEmail: {
        showAccountChange(2);
        break;
      }
      case R.id.rlVersion: {
        checkForUpdate();
        break;
      }
      case R.id.rlLoginPwd: {
        gotoChangePassword();
        break;
      }
      case R.id.rlExit: {
        onExitClick();
        break;
      }
      default: {
        break;
      }
    }
  }


  /**
   * Needs a logged-in user. With no cached data, this tap only starts loadUserCenterInfo without a
   * progress dialog, and AccountChangeActivity opens on a later tap once the data has arrived. For
   * example, type 2 with cached data passes the register type and the cached email.
   */
  private void showAccountChange(int type) {
    if (!UserInfo.getInstance().isUserInfo()) {
      showLoginDialog();
      return;
    }
    if (userCenterInfo == null) {
      loadUserCenterInfo(false);
    } else {
      AccountChangeActivity.showAccountChange(this, type, userCenterInfo.getRegisterType(),
          type == 1 ? userCenterInfo.getMobile() : userCenterInfo.getEmail());
    }
  }


  private void showUserCenterInfo(ResUserCenterInfo data) {
    userCenterInfo = data;
    // Both rows are reset to the hint color first, which undoes the red set by a failed load.
    tvMobileBind.setTextColor(getResources().getColor(R.color.text_hint));
    tvEmailBind.setTextColor(getResources().getColor(R.color.text_hint));
    // A blank value shows the unbind string instead, so an account with only an email shows unbind
    // on the mobile row.
    tvMobileBind.setText(
        AppUtils.isBlank(data.getMobile()) ? getString(R.string.unbind) : data.getMobile());
    tvEmailBind.setText(
        AppUtils.isBlank(data.getEmail()) ? getString(R.string.unbind) : data.getEmail());
  }


  /**
   * showDialog is passed unchanged to ProgressSubscriber; iniData and refresh events pass true,
   * and showAccountChange passes false.
   */
  private void loadUserCenterInfo(boolean showDialog) {
    ApiManager.getInstance()
        .subscribeData(
            ApiManager.getInstance().getAccountApi().getUserCenterInfo(),
            new ProgressSubscriber<>(new ResultCallback<ResUserCenterInfo>() {
              @Override protected void onSuccess(ResUserCenterInfo data) {
                showUserCenterInfo(data);
              }

              @Override protected void handleError(int code, int subCode, String message) {
                super.handleError(code, subCode, message);
                // Clearing the cache makes the next mobile or email tap load again rather than
                // open the change screen with stale data.
                userCenterInfo = null;
                tvMobileBind.setText(R.string.try_again);
                tvEmailBind.setText(R.string.try_again);
                tvMobileBind.setTextColor(SettingActivity.this.getResources().getColor(R.color.red));
                tvEmailBind.setTextColor(SettingActivity.this.getResources().getColor(R.color.red));
              }
            }, getContext(),
                showDialog));
  }


  /**
   * Sets the starting state: language colors, empty account rows until data loads, the installed
   * version name, and a hidden new-version marker that checkVersion may reveal.
   */
  private void initVersionInfo() {
    refreshLanguageColor();

    tvMobileBind.setText(null);
    tvEmailBind.setText(null);

    String VersionName = AppVersionUtils.getVersionName(getContext());
    tvVersion.setText(VersionName);
    tvNewVersion.setVisibility(View.GONE);
    // 判断新版本
    checkVersion();
  }


  private void switchLanguage() {

    // Flips between the two supported languages. When the current country is US, the event carries
    // Chinese with CN; otherwise it carries English with US, so a device set to any other country
    // also switches to English.
    Language language = "US".equalsIgnoreCase(getCurrentCountry()) ? new Language("中文简体", true, "zh", "CN", true)
            : new Language("English", true, "en", "US", true);
    EventBus.getDefault().post(new LanguageEvent(language));
  }


  private void refreshLanguageColor() {
    String country = getCurrentCountry();
    // The first color marks the active language and the second the inactive one; a country other
    // than CN or US leaves both entries in the second color.
    int enableColor = Color.parseColor("#04246d");
    int disableColor = Color.parseColor("#bccffd");
    tvCN.setTextColor("CN".equalsIgnoreCase(country) ? enableColor : disableColor);
    tvEN.setTextColor("US".equalsIgnoreCase(country) ? enableColor : disableColor);
  }


  /**
   * Prefers the language saved in UserInfo and falls back to the device's default locale country
   * when none is saved.
   */
  private String getCurrentCountry() {
    Language language = UserInfo.getInstance().getLanguageByObj();
    if (language != null) {
      return language.getCountry();
    } else {
      return Locale.getDefault().getCountry();
    }
  }


  private void onExitClick() {
    if (UserInfo.getInstance().isUserInfo()) {
      logoutRemote();
    } else {
      logout();
    }
  }


  private void gotoChangePassword() {
    if (!UserInfo.getInstance().isUserInfo()) {
      showLoginDialog();
      return;
    }
    PasswordActivity.showPassword(this);
  }


  /**
   * Clears stored user data, posts a DataRefreshEvent addressed to MainActivity, then opens the
   * login screen.
   */
  private void logout() {
    UserInfo.getInstance().clearUserInfo();
    EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
    LoginActivity.showLogin(this);
  }


  private void logoutRemote() {
    ApiManager.getInstance()
        .subscribeData(ApiManager.getInstance().getAccountApi().logout(),
            new ProgressSubscriber<>(new ResultCallback<Object>() {
              // Nothing happens on success alone. The local logout runs in onComplete and also in
              // handleErrorWithData, so a failed server call still clears the local session.
              @Override protected void onSuccess(Object result) {
              }

              @Override protected void onComplete() {
                super.onComplete();
                logout();
              }

              @Override
              protected void handleErrorWithData(int code, int subCode, String message, Object data) {
                logout();
              }
            }, this));
  }


  private void showLoginDialog() {
    // ConfirmDialog is obtained through getInstance. The positive button dismisses that same
    // instance, closes this screen and opens LoginActivity; both button texts are read from the
    // activity held by ActivityHolder.
    ConfirmDialog.getInstance(getContext())
        .init()
        .setMessage(getString(R.string.need_login_first))
        .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.next_time))
        .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.login_now))
        .setPositiveListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            ConfirmDialog.getInstance(SettingActivity.this.getContext()).dismiss();
            close();
            LoginActivity.showLogin(SettingActivity.this);
          }
        })
        .show();
  }


  /**
   * Quiet check run when the screen starts. Only a found update matters, and it shows
   * tvNewVersion; the latest, error and cancel results leave the marker as initVersionInfo set it.
   */
  private void checkVersion() {
    UpdateManager.getInstance().checkUpdateIfNewer(getContext(), new UpdateCallback<ResVersionInfo>() {
      @Override public void onUpdateFound(ResVersionInfo info) {
        if (info != null) {
          tvNewVersion.setVisibility(View.VISIBLE);
        } else {
          tvNewVersion.setVisibility(View.GONE);
        }
      }

      @Override public void onLatest() {
      }

      @Override public void onError(String errorMsg) {
      }

      @Override public void onCancel() {
      }
    });
  }


  /**
   * Check started by the user from the version row. Being up to date shows a confirmation dialog,
   * and an error shows a dialog whose confirm button calls this method again to retry.
   */
  private void checkForUpdate() {
    UpdateManager.getInstance().checkUpdate(getContext(), new UpdateCallback<ResVersionInfo>() {
      @Override public void onUpdateFound(ResVersionInfo info) {
      }

      @Override public void onLatest() {
        AlertDialogHelper.showConfirmDialog(SettingActivity.this.getContext(), getString(R.string.i_know),
            getString(R.string.is_the_latest_version), "", new AlertDialogHelper.ConfirmListener() {
              @Override public void onConfirm() {
              }
            }, false);
      }

      @Override public void onError(String errorMsg) {
        AlertDialogHelper.showConfirmDialog(SettingActivity.this.getContext(), getString(R.string.try_again),
            getString(R.string.version_info_title),
            getString(R.string.version_info_content) + ":" + errorMsg,
            new AlertDialogHelper.ConfirmListener() {
              @Override public void onConfirm() {
                checkForUpdate();
              }
            }, false);
      }

      @Override public void onCancel() {
      }
    }, false);
  }


  public static void showSetting(Context context) {
    AppUtils.startActivity(context, SettingActivity.class);
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_setting;
  }


  @Override protected boolean isToolbarEnabled() {
    return true;
  }


  /**
   * Sets the title, title bar and version state, then hides the language row. Account data is
   * requested with a progress dialog only when a user is logged in, so logged-out users keep empty
   * account rows.
   */
  @Override protected void iniData() {
    super.iniData();
    setTitleText(getString(R.string.setting));
    initTitleBar();
    initVersionInfo();
    rlLan.setVisibility(View.GONE);

    if (UserInfo.getInstance().isUserInfo()) {
      loadUserCenterInfo(true);
    }
  }


  /**
   * Runs on the main thread and reloads account data only for events addressed to
   * SettingActivity.class.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onRefreshEvent(DataRefreshEvent event) {
    if (event != null && event != null && event.getmClass() == SettingActivity.class) {
      loadUserCenterInfo(true);
    }
  }
}
