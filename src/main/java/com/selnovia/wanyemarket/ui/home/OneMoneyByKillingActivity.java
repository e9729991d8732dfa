/*
 * Shows flash-sale time slots as scrollable tabs, with one KillingFragment page per slot. Each
 * resume requests the slots. onRequestSuccess parses them and either shows the empty layout or
 * calls showTimes, which rebuilds the fragments and tab views and sizes the tabs. currentFragment
 * tracks the visible page and receives the goods and OneAlertOpRequest responses; refreshIfStale
 * clears it while slots reload. The public methods refreshIfStale, updateTabStatus and buyGood let
 * other code reload slots, relabel a tab or send an alert request for a good.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.OneAlertOpRequest;
import com.selnovia.wanyemarket.api.goods.OneSeckillTimeRequest;
import com.selnovia.wanyemarket.api.goods.SeckillGoodsRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.OneByTimeBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.parser.SecondKillParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.FragmentListPagerAdapter2;
import com.selnovia.wanyemarket.ui.fragment.KillingFragment;
import com.selnovia.wanyemarket.utils.AppCleaner;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 抢购页面
 *
 */
public class OneMoneyByKillingActivity extends Base {
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter2 pagerAdapter;
    /**
     * Latest slots; their indexes match the tab indexes and the fragments list.
     */
    private List<OneByTimeBean> timeBeans;
    private TabLayout tabLayout;
    /**
     * Pixel width chosen by showTimes and applied to each tab by adjustTabWidths.
     */
    private int tabWidth;
    private LinearLayout emptyLayout;
    /**
     * Closes the screen on "FINISH" (sent when ZeroBuySuccessActivity opens).
     */
    private OneMoneyByKillingActivity.FinishReceiver finishReceiver;
    /**
     * Time of the last buyGood call that was acted on; it backs that method's 500 ms guard.
     */
    long lastClickTime;
    /**
     * Page that receives forwarded responses; it is null while slots reload.
     */
    private KillingFragment currentFragment;


    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle(getString(R.string.one_money_kill));
        initRightImageButton(R.mipmap.tixlb);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_onemoey_bykilling);
        viewPager = (ViewPager) findViewById(R.id.viewpager_onemoey_bykilling);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The tabs follow the adapter's pages, so tab views exist only once pagerAdapter has
        // fragments.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FragmentListPagerAdapter2(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH");//动态注册接受
        finishReceiver = new FinishReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(finishReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到页面时重新获取抢购时间段
        sendRequest(new OneSeckillTimeRequest());
    }

    /**
     * 显示时间
     */

    @SuppressLint("ResourceAsColor")
    public void showTimes(List<OneByTimeBean> timeBeans) {
        // The single-slot label is hidden first and shown again below only when there is exactly
        // one slot.
        findViewById(R.id.tv_de).setVisibility(View.GONE);
        this.timeBeans = timeBeans;

        if (!timeBeans.isEmpty()) {
            // Four or more slots each get a quarter of the screen, two or three split it evenly,
            // and one takes all of it. On a 1080 px screen, 3 slots give 360 px each and 6 slots
            // give 270 px. An empty list leaves the previous width.
            if (timeBeans.size() >= 4) {
                tabWidth = AppConfig.getInstance().getScreenWidth() / 4;
            } else if (timeBeans.size() > 1) {
                tabWidth = AppConfig.getInstance().getScreenWidth() / timeBeans.size();
            } else
                tabWidth = AppConfig.getInstance().getScreenWidth();
        }


        fragments.clear();

        for (int i = 0; i < timeBeans.size(); i++) {
            fragments.add(KillingFragment.newInstance(timeBeans.get(i), i));
        }
        // Handing the adapter new fragments rebuilds the tabs, so the custom tab views are set
        // after this call.
        pagerAdapter.setFragments(fragments);

        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_kill_tab);
            // The first tab starts selected, matching setCurrentItem(0) at the end.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
            }
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv);
            String status = timeBeans.get(i).getStatus();
            // Status "0" picks the kill_jjks text and any other status picks kill_qgz; the
            // resulting HTML is styled by SpanTagHandler with factor 0.75.
            tv.setText(Html.fromHtml(getString(R.string.use_xj_4, timeBeans.get(i).getTime(), status.equals("0") ? getString(R.string.kill_jjks) : getString(R.string.kill_qgz)),
                    null, new SpanTagHandler((float) 0.75)));

        }
        if (timeBeans.size() == 1) {
            TextView tv = (TextView) findViewById(R.id.tv_de);
            String status = timeBeans.get(0).getStatus();
            tv.setText(Html.fromHtml(getString(R.string.use_xj_4, timeBeans.get(0).getTime(), status.equals("0") ? getString(R.string.kill_jjks) : getString(R.string.kill_qgz)),
                    null, new SpanTagHandler((float) 0.75)));
            tv.setVisibility(View.VISIBLE);
            tv.setSelected(true);
        }


        adjustTabWidths(tabLayout);
        // Set directly, because moving to page 0 while already on it need not call onPageSelected.
        // fragments.get(0) needs at least one slot, and onRequestSuccess only calls this method
        // with a non-empty list.
        currentFragment = (KillingFragment) fragments.get(0);
        viewPager.setCurrentItem(0);
    }

    private long lastRefreshTime;

    /**
     * Reloads slots only when more than 1000 ms have passed since the previous call, and every
     * call resets the clock, so a steady burst stays blocked. Calls at 0, 600 and 1300 ms reload
     * only at 0. Because lastRefreshTime starts at 0, the first call passes.
     */
    public void refreshIfStale() {
        long now = System.currentTimeMillis();

        if (now - lastRefreshTime > 1000) {
            // Cleared so that responses for the old page are ignored until showTimes picks a new
            // page.
            currentFragment = null;

            sendRequest(new OneSeckillTimeRequest());
        }

        lastRefreshTime = now;
    }

    /**
     * Rewrites the label of the tab at currentPosition, using currentTime as the status code ("0"
     * versus anything else, as in showTimes). With a single slot it also rewrites the single-slot
     * label. A position outside the tabs changes only that label.
     */
    public void updateTabStatus(String currentTime, int currentPosition) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (i == currentPosition) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv);

                tv.setText(Html.fromHtml(getString(R.string.use_xj_4, timeBeans.get(i).getTime(), currentTime.equals("0") ? getString(R.string.kill_jjks) : getString(R.string.kill_qgz)),
                        null, new SpanTagHandler((float) 0.75)));
                break;
            }

        }

        if (fragments.size() == 1) {
            TextView tv = (TextView) findViewById(R.id.tv_de);
            tv.setText(Html.fromHtml(getString(R.string.use_xj_4, timeBeans.get(0).getTime(), currentTime.equals("0") ? getString(R.string.kill_jjks) : getString(R.string.kill_qgz)),
                    null, new SpanTagHandler((float) 0.75)));
        }
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();
        // AlertOneMoneyActivity opens only for a logged-in user; otherwise Login opens with
        // EXTRA_BACK set.
        if (!isLoggedIn()) {
            startActivity(new Intent(OneMoneyByKillingActivity.this,
                    Login.class).putExtra(Login.EXTRA_BACK, true));
            return;
        }

        startActivity(new Intent(OneMoneyByKillingActivity.this,
                AlertOneMoneyActivity.class));
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each page change makes that page the response target and reloads its data.
            currentFragment = (KillingFragment) fragments.get(position);
            currentFragment.loadData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onRequestSuccess(HttpRequest request, String json) throws Exception {
        super.onRequestSuccess(request, json);
        if (request instanceof SeckillGoodsRequest) {
            // currentFragment is null after refreshIfStale until new slots arrive; a goods or
            // reminder response in that gap is skipped, as in onRequestFailure.
            if (currentFragment != null) {
                currentFragment.handleResponse(request, json);
            }
        }
        if (request instanceof OneAlertOpRequest) {
            if (currentFragment != null) {
                currentFragment.handleResponse(request, json);
            }
        }

        if (request instanceof OneSeckillTimeRequest) {
            SecondKillParser parser = new SecondKillParser();
            parser.parse(json);
            timeBeans = parser.getTimeBeans();
            // With no slots the empty message is shown and the existing tabs are left as they are.
            if (timeBeans.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(R.id.empty_textView1);
                textView.setText(R.string.NO_GOODS_QG);
            } else {
                emptyLayout.setVisibility(View.GONE);
                showTimes(timeBeans);
            }

            AppCleaner.getInstance().clean();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);

        // Only goods-list failures reach the fragment; other failures go to the base class only.
        if (request instanceof SeckillGoodsRequest) {
            if (currentFragment != null) {
                currentFragment.handleError(request, error);
            }
        }
        if (request instanceof OneSeckillTimeRequest) {
            // A failed slot load offers a choice: retry resends the request, and declining closes
            // the screen.
            new ConfirmDialog(this, error.getMessage(),
                    new ConfirmDialog.OnConfirmResultListener() {
                        @Override
                        public void onResult(boolean confirmed, Bundle exData) {
                            if (confirmed) {
                                sendRequest(new OneSeckillTimeRequest());
                            } else {
                                finish();
                            }
                        }
                    }, true).show();
        }
    }

    public void buyGood(int goodId, Good good) {
        // Ignores calls within 500 ms of the last accepted one, so taps at 0, 300 and 600 ms act
        // at 0 and 600. Sending a logged-out user to Login also counts as accepted.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        if (isLoggedIn()) {
            sendRequest(new OneAlertOpRequest(good));
        } else {
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.onemoey_bykiiling;
    }

    /**
     * 接受关闭页面广播
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("FINISH".equals(intent.getAction())) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    /**
     * Posts to the tab layout's queue so the work runs after the tabs are laid out. It then widens
     * the tab strip, the TabLayout's first child, to the screen width and gives each tab tabWidth.
     * It relies on that first child being a LinearLayout.
     */
    public void adjustTabWidths(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup.LayoutParams params = tabStrip.getLayoutParams();
                params.width = AppConfig.getInstance().getScreenWidth();
                tabStrip.setLayoutParams(params);

                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View child = tabStrip.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    layoutParams.width = tabWidth;
                    child.setLayoutParams(layoutParams);
                    child.invalidate();
                }
            }
        });
    }
}
