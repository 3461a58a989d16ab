/*
 * Hosts a goods list screen. showGoodsList packs an optional type name and a type id into a
 * bundle, and iniData reads them back from the intent, wires the search box and loads a
 * GoodsListFragment into flContainer. Typing restarts a one-second CountDownTimer whose finish
 * runs searchGoods, so a search fires only after a pause in typing; the keyboard search action or
 * an Enter key-down searches at once. Both paths pass the type, the id and the trimmed keyword to
 * the fragment's filter, and the style icon toggles style between 1 and 2 and pushes it to the
 * fragment.
 */
package com.evvilio.eshop.module.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.module.goods.fragment.GoodsListFragment;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.CusEditText;

/**
 * 商品列表
 */

public class GoodsListActivity extends BaseSupportActivity {

    /**
     * Extra keys written by showGoodsList and read back by iniData; both sides must use the same
     * strings.
     */
    private static String EXTRA_GOODS_TYPE = "goodsType";
    private static String EXTRA_GOODS_TYPE_ID = "goodsTypeId";
    @BindView(R.id.ivStyle)
    protected ImageView ivStyle;
    @BindView(R.id.cetKeys)
    protected CusEditText cetKeys;
    @BindView(R.id.flContainer)
    protected FrameLayout flContainer;

    private CountDownTimer countDownTimer;

    /**
     * -1 means no type id, and it is also the default iniData falls back to when the extra is
     * absent.
     */
    private int goodsTypeId = -1;
    private String goodsType = null;
    /**
     * Display mode: 1 shows the list icon and 2 the grid icon; widgetClick flips between the two
     * and updateStyle forwards the value.
     */
    private int style = 1;
    private GoodsListFragment goodsListFragment;


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    /**
     * The screen has its own header, so the common title bar is not shown.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    // 更新显示模式
    private void updateStyle() {
        // Skipped until iniData has created the fragment, and the icon is not changed either in
        // that case.
        if (goodsListFragment != null) {
            ivStyle.setImageResource(style == 2 ? R.drawable.ic_style_gride : R.drawable.ic_style_list);
            goodsListFragment.updateStyle(style, true);
        }
    }

    // 搜索商品
    private void searchGoods() {
        if (goodsListFragment != null) {
            goodsListFragment.filter(goodsType, goodsTypeId, ToastUtils.getTrimmedText(cetKeys));
        }
    }

    private void setupListeners() {
        // One-second timer used only as a debounce: onTick does nothing, and onFinish runs the
        // search once the text has stayed unchanged for a full second.
        countDownTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                searchGoods();
            }
        };
        cetKeys.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (countDownTimer != null) {
                    // Cancel followed by start restarts the countdown, so typing 'abc' quickly
                    // yields one search about a second after the 'c', not three.
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        });

        cetKeys.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action, or a hardware Enter only on key-down, so the
                // matching key-up does not search a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    searchGoods();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
    }

    /**
     * Opens the list with no type name, so the fragment receives null for goodsType.
     */
    public static void showGoodsList(Context context, int goodsTypeId) {
        showGoodsList(context, null, goodsTypeId);
    }

    public static void showGoodsList(Context context, String goodsType, int goodsTypeId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_GOODS_TYPE, goodsType);
        bundle.putInt(EXTRA_GOODS_TYPE_ID, goodsTypeId);
        AppUtils.startActivityWithBundle(context, GoodsListActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // When an extra is missing, goodsTypeId stays -1 and goodsType stays null.
        if (getIntent() != null) {
            goodsTypeId = getIntent().getIntExtra(EXTRA_GOODS_TYPE_ID, -1);
            goodsType = getIntent().getStringExtra(EXTRA_GOODS_TYPE);
        }
        setupListeners();
        // The fragment is created from the same type and id that later filter calls pass back to
        // it.
        goodsListFragment = GoodsListFragment.newInstance(goodsType, goodsTypeId);
        loadRootFragment(R.id.flContainer, goodsListFragment);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending debounce from calling searchGoods after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ivBack, R.id.ivStyle})
    protected void widgetClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped, so a quick double tap does not
        // flip the style twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack://返回
                close();
                break;
            case R.id.ivStyle://显示模式
                if (style == 1) {
                    style = 2;
                } else {
                    style = 1;
                }
                updateStyle();
                break;
        }
    }
}
