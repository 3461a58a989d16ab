/*
 * Shows why account verification was rejected. The caller serialises a ResLoginInfo to JSON in the
 * launch bundle, and iniData parses it back, clears the views and fills in the reject type, reason
 * and a row of thumbnail images. Tapping a thumbnail opens a full preview. Back actions return to
 * login, and the resubmit button opens the user info screen. itemWidth must be computed before
 * fillData, because each thumbnail takes its size from it.
 */
package com.evvilio.eshop.module.login.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ImagePreviewDialogs;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.model.response.ResLoginInfo;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.usercenter.UserInfoActivity;
import com.evvilio.eshop.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerifyResultActivity extends BaseSupportActivity {
    /**
     * Bundle key shared by showVerifyResult when it writes the JSON and by iniData when it reads
     * it.
     */
    private static String errorDataKey = "errorData";
    /**
     * Side length in pixels of each square thumbnail, set in iniData before any thumbnail is
     * created.
     */
    private int itemWidth;
    @BindView(R.id.tvType)
    protected TextView tvType;
    @BindView(R.id.tvReason)
    protected TextView tvReason;
    @BindView(R.id.llPhotos)
    protected LinearLayout llPhotos;
    @BindView(R.id.wllPhotos)
    protected WarpLinearLayout wllPhotos;
    /**
     * Null when the launch intent carried no JSON; fillData then returns early and leaves the
     * cleared views empty.
     */
    private ResLoginInfo loginInfo;

    /**
     * 创建图片
     */
    private View createPhotoView(final String url) {
        ImageView imageView = new ImageView(this);
        ImageLoader.load(this, url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog(url);
            }
        });
        // Width and height are both itemWidth, so every thumbnail is the same square size.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        return imageView;
    }

    /**
     * 预览大图
     */
    private void showImageDialog(String url) {
        ImagePreviewDialogs.showImagePreview(this, url, false).show();
    }

    /**
     * 显示已审核失败页面
     */
    public static void showVerifyResult(Context context, ResLoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        // fastjson turns the whole object into one String extra, since the bundle stores it as a
        // string; iniData reverses this with JSON.parseObject.
        bundle.putString(errorDataKey, JSON.toJSONString(loginInfo));
        AppUtils.startActivityWithBundle(context, VerifyResultActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_result;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            String strJson = getIntent().getStringExtra(errorDataKey);
            if (strJson != null) {
                loginInfo = JSON.parseObject(strJson, ResLoginInfo.class);
            }
        }
        setTitleText(getString(R.string.verified_failure));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
        // Screen width minus 50dp, split five ways. Example: if dpToPx(50) returns 150, a
        // 1080px-wide screen gives (1080 - 150) / 5 = 186px per thumbnail; integer division drops
        // any remainder.
        itemWidth = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(50.0F)) / 5;
        resetViews();
        fillData();
    }

    @Override
    public void onBackPressedSupport() {
        goToLogin();
    }

    @OnClick({R.id.tvBack, R.id.tvSubmitAgain})
    protected void widgetClick(View v) {
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvBack:
                goToLogin();
                break;
            case R.id.tvSubmitAgain:
                goToUserInfo();
                break;
        }
    }

    private void goToLogin() {
        LoginActivity.skipLogin(this);
    }

    private void goToUserInfo() {
        UserInfoActivity.skipUserInfo(this);
    }

    private void resetViews() {
        tvType.setText(null);
        tvReason.setText(null);
        wllPhotos.removeAllViews();
    }

    /**
     * 填充视图数据
     */
    private void fillData() {
        if (loginInfo == null) {
            return;
        }
        tvType.setText(loginInfo.getRejectTypeName());
        tvReason.setText(loginInfo.getRejectReason());
        wllPhotos.removeAllViews();
        List<String> images = new ArrayList<>();
        // rejectImage holds image urls joined by ';'. Example: "a.jpg;b.jpg" splits into two
        // entries and adds two thumbnails. A blank rejectImage leaves the list empty, so the photo
        // section is hidden.
        if (!AppUtils.isBlank(loginInfo.getRejectImage()))
            Collections.addAll(images, loginInfo.getRejectImage().split(";"));
        if (!AppUtils.isListEmpty(images)) {
            llPhotos.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                if (!AppUtils.isBlank(images.get(i))) {
                    View img = createPhotoView(images.get(i));
                    wllPhotos.addView(img);
                }
            }
        } else {
            llPhotos.setVisibility(View.GONE);
        }
    }
}
