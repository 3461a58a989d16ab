/*
 * Hosts four bottom tabs in an EasyNavigationBar, backed by HomeNewFragment, CategoryFragment,
 * ShopCarFragment and PersonalFragment, created in that order by initFragments. Positions 0 to 3
 * are fixed: refreshTab, onMessageEvent and dispatchTouchEvent cast fragments.get(i) to the class
 * placed at that index, so reordering initFragments breaks those casts. EventBus events refresh
 * chosen tabs or the avatar on the main thread. A second back press within three seconds exits the
 * app.
 */
package com.evvilio.eshop.module.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;
import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.resource.ActivityManager2;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.event.InfoChangedEvent;
import com.evvilio.eshop.module.goods.fragment.ShopCarFragment;
import com.evvilio.eshop.module.main.fragment.CategoryFragment;
import com.evvilio.eshop.module.main.fragment.HomeNewFragment;
import com.evvilio.eshop.module.main.fragment.PersonalFragment;
import com.evvilio.eshop.util.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseSupportActivity {
    /**
     * TAB_GOODS and TAB_SHOP_CAR are indexes into fragments that match the order in initFragments;
     * positions 0 and 3 are written as bare numbers elsewhere.
     */
    public static final int TAB_GOODS = 1;
    public static final int TAB_SHOP_CAR = 2;
    private List<Fragment> fragments = new ArrayList<>();
    private String tabTitles[];
    /**
     * Both icon arrays line up with tabTitles and fragments, one entry per tab in the same order.
     */
    private int tabIconsNormal[] = {R.mipmap.tab_icon1_def, R.mipmap.tab_icon2_def, R.mipmap.tab_icon3_def, R.mipmap.tab_icon4_def};
    private int tabIconsSelected[] = {R.mipmap.tab_icon1_sel, R.mipmap.tab_icon2_sel, R.mipmap.tab_icon3_sel, R.mipmap.tab_icon4_sel};
    /**
     * 按下时间
     */
    private long lastBackPressTime;
    @BindView(R.id.navigationBar)
    EasyNavigationBar navigationBar;

    private void initFragments() {
        fragments.add(HomeNewFragment.newInstance());
        fragments.add(new CategoryFragment());
        fragments.add(ShopCarFragment.newInstance(false));
        fragments.add(new PersonalFragment());
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 跳转到主页面
     */
    public static void skipMain(Activity activity) {
        AppUtils.startActivityAndFinish(activity, MainActivity.class);
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DataRefreshEvent event) {
        if (event == null) {
            return;
        }
        // The event's class picks which tabs to refresh. ShopCarFragment refreshes the cart tab;
        // MainActivity refreshes home, cart and personal; PersonalFragment refreshes the personal
        // tab; HomeNewFragment refreshes home. Any other class does nothing.
        if (fragments != null && event.getmClass() == ShopCarFragment.class) {
            refreshTab(TAB_SHOP_CAR);
        } else if (event != null && event.getmClass() == MainActivity.class) {
            refreshTab(0);
            refreshTab(TAB_SHOP_CAR);
            refreshTab(3);
        }else if(fragments != null&&event.getmClass() == PersonalFragment.class){
            refreshTab(3);
        }else if(fragments != null&&event.getmClass() == HomeNewFragment.class){
            refreshTab(0);
        }
    }

    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InfoChangedEvent event) {
        if (event == null) {
            return;
        }
        // The size check guards index 3 before the cast, and the avatar goes only to a
        // PersonalFragment at that position.
        if (fragments != null && fragments.size() > 3) {
            if (fragments.get(3) instanceof PersonalFragment) {
                ((PersonalFragment) fragments.get(3)).showAvatar(event.getAvatarUrl());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = new String[]{getString(R.string.tab_txt1), getString(R.string.tab_txt2), getString(R.string.tab_txt3), getString(R.string.tab_txt4)};
        initFragments();
        // After the activity is recreated, the fragment manager restores the fragments it held.
        // Each one is removed by its tag, so the navigation bar is built only with the freshly
        // created instances. Tags are collected first because removing fragments while reading
        // getFragments by index would shift the entries, and commitNow applies each removal at
        // once.
        if (!AppUtils.isListEmpty(getSupportFragmentManager().getFragments())) {
            int size = getSupportFragmentManager().getFragments().size();
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                tags.add(getSupportFragmentManager().getFragments().get(i).getTag());
            }
            for (int i = 0; i < size; i++) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.remove(getSupportFragmentManager().findFragmentByTag(tags.get(i)));
                t.commitNow();
            }
        }
        navigationBar
                .titleItems(tabTitles)
                .normalIconItems(tabIconsNormal)
                .selectIconItems(tabIconsSelected)
                .fragmentList(fragments)
                .anim(Anim.ZoomIn)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View v, int position) {
                        // setStatusBarStyle ignores position, so every tab gets the same status
                        // bar style. A tap on position 1 also refreshes the category fragment.
                        setStatusBarStyle(position);
                        if (position == 1) {
                            refreshTab(TAB_GOODS);
                        }
                        return false;
                    }
                }).build();
    }

    @Override
    public void onBackPressedSupport() {
        // Exit needs two presses within 3000 ms; the first press only records its time and shows a
        // toast. Example: presses at t=10000 and t=12500 are 2500 ms apart, which is under 3000,
        // so the app exits, while a 4000 ms gap would only reset the timer. lastBackPressTime
        // starts at 0, so the very first press never exits.
        long shortPressTime = 3000;
        long backPressTime = System.currentTimeMillis();

        if (backPressTime - lastBackPressTime < shortPressTime) {
            ActivityManager2.getInstance().exitApp();
        } else {
            lastBackPressTime = backPressTime;
            ToastUtils.showToast(getString(R.string.click_more_to_exit));

        }
    }

    /**
     * 触摸事件分发,抬起手指时若当前为第4个标签页则通知个人页面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On every finger lift anywhere in the window while page 3 is shown,
            // PersonalFragment.scrollToTop runs; the event is still passed on to super unchanged.
            if(navigationBar.getmViewPager().getCurrentItem() != 0){
                if(navigationBar.getmViewPager().getCurrentItem() == 3){
                    ((PersonalFragment) fragments.get(3)).scrollToTop();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置状态栏风格
     *
     * @param position 标签位置
     */
    private void setStatusBarStyle(int position) {
        StatusBarUtil.setTransparent(this);
        // setLightMode reports whether it could apply light mode; when it could not, setColor is
        // used as a fallback.
        if (!StatusBarUtil.setLightMode(this, true)) {
            StatusBarUtil.setColor(this, 0x44000000);
        }
    }

    /**
     * 刷新特定标签
     */
    private void refreshTab(int tabId) {
        // Each index is cast to the fragment class that initFragments placed there, and its
        // refresh method is called; any other tabId does nothing.
        switch (tabId) {
            case 0:
                ((HomeNewFragment) fragments.get(0)).refreshData();
                break;
            case TAB_GOODS:
                ((CategoryFragment) fragments.get(TAB_GOODS)).refresh();
                break;
            case TAB_SHOP_CAR:
                ((ShopCarFragment) fragments.get(TAB_SHOP_CAR)).refreshLoginState();
                break;
            case 3:
                ((PersonalFragment) fragments.get(3)).refreshUserView();
                break;
        }
    }
}
