/*
 * Shows the user's coupons in three swipeable tabs. Each tab is a CouponListFragment bound to a
 * status of 1, 2 or 3, which is its position plus one. Every CouponListRequest is recorded in an
 * identity map against the status it asks for. When its response or failure arrives, it is handed
 * to fragments.get(status - 1) and the entry is dropped. onInit builds the titles, pager and
 * adapter, then initTabs decorates the tabs, then the first page for status 1 is sent. Selecting a
 * tab only switches currentFragment and asks it to show its empty message; later pages are
 * requested through loadCoupons.
 */
package com.selnovia.wanyemarket.ui.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.coupon.CouponListRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FragmentListPagerAdapter;
import com.selnovia.wanyemarket.ui.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.cj.http.protocol.HttpRequest;

/**
 * 优惠券列表
 */
public class Coupons extends Base implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles and fragments stay index-aligned with each other and with the tabs; index i always
     * holds the fragment for status i + 1.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;
    private Button moreButton;
    /**
     * Last paging arguments sent; loadCoupons overwrites them, and the initial values ask for page
     * 1 of 10 coupons with status 1.
     */
    int pageNum = 1, pageSize = 10, status = 1;
    CouponListFragment currentFragment;
    /**
     * Keyed by object identity, so two requests with equal parameters keep separate entries; an
     * entry lives from sending until success or failure.
     */
    private Map<HttpRequest, Integer> requestStatuses = new IdentityHashMap<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.all_quan;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setToolbarTitle(getString(R.string.COUPONS));
        initBackNavigation();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        moreButton = (Button) findViewById(R.id.btn_more_coupon);

        titles.add(getString(R.string.NOTUSE));
        titles.add(getString(R.string.RECORDS));
        titles.add(getString(R.string.ISEXPERIED));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // A limit equal to the tab count keeps all three fragments alive, so a response for an
        // off-screen tab still finds its fragment built.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Must come after the adapter is attached, because initTabs fetches a tab for each
        // fragment and sets its custom view.
        initTabs();
        moreButton.setOnClickListener(this);
        // This first request targets the first tab, since status 1 maps to fragments.get(0).
        CouponListRequest firstRequest = new CouponListRequest(pageNum, pageSize, status);
        requestStatuses.put(firstRequest, status);
        sendRequest(firstRequest);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // Responses are routed to the fragment whose status the request was sent for.
        Integer requestStatus = requestStatuses.get(request);
        if (request instanceof CouponListRequest && requestStatus != null) {
            ((CouponListFragment) fragments.get(requestStatus - 1)).handleResponse(request, response);
        }
        // Removed for every request type, so the map holds only requests still in flight.
        requestStatuses.remove(request);
    }

    private void initTabs() {
        // 每个选项卡占屏幕宽度的三分之一
        tabWidth = AppConfig.getInstance().getScreenWidth() / 3;
        fragments.clear();
        for (int i = 0; i < titles.size(); i++) {
            // Arguments are the status (1..3) and the position (0..2), so the status minus one
            // always equals the fragment's index.
            fragments.add(CouponListFragment.newInstance(i + 1, i));
        }
        // The listener is detached while the tabs are rebuilt and reattached at the end, so the
        // setup itself does not run the selection handler.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        pagerAdapter.setFragments(fragments);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_kill_tabs);
            // Only the first tab's label starts selected, matching the pager's initial page.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv).setSelected(true);
                ((TextView) tab.getCustomView().findViewById(R.id.tv)).setText(titles.get(i));
            } else {
                tab.getCustomView().findViewById(R.id.tv).setSelected(false);
                ((TextView) tab.getCustomView().findViewById(R.id.tv)).setText(titles.get(i));
            }
        }

        // Runs after tabWidth is set above, because the posted runnable reads it.
        adjustTabWidths(tabLayout);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        currentFragment = (CouponListFragment) fragments.get(0);
        // Posted to the main thread's queue, so the call runs after the current setup work has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                currentFragment.showEmptyMessage();
            }
        });
    }

    /**
     * @param pageNum  页号
     * @param pageSize 每页大小
     * @param status   状态
     */
    public void loadCoupons(int pageNum, int pageSize, int status) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.status = status;
        // The request is mapped to the status passed in, so its response reaches that tab even if
        // the user has switched tabs since; for example, status 3 lands in fragments.get(2).
        CouponListRequest request = new CouponListRequest(pageNum, pageSize, status);
        requestStatuses.put(request, status);
        sendRequest(request);
    }

    int tabWidth;

    private void adjustTabWidths(final TabLayout layout) {
        // Posted so that the strip and its tab views exist and have layout params when the widths
        // are applied.
        layout.post(new Runnable() {
            @Override
            public void run() {
                // Treats the TabLayout's first child as the LinearLayout holding one view per tab.
                LinearLayout mTabStrip = (LinearLayout) layout.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = mTabStrip.getLayoutParams();
                int width = AppConfig.getInstance().getScreenWidth();
                // The strip is fixed at the full screen width, e.g. 1080 px on a 1080 px screen.
                layoutParams.width = width;
                mTabStrip.setLayoutParams(layoutParams);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // Every tab gets the same width; three tabs of 360 px exactly fill a 1080 px
                    // strip.
                    layoutParams1.width = tabWidth;
                    tabView.setLayoutParams(layoutParams1);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * 设置选项卡的显示数字
     */
    public void setTabBadge(int i, int index) {
        // Only the tab at index gets its label replaced, with the HTML-formatted order_wait_no1
        // string built from its title; an index outside 0..titles.size()-1 changes nothing.
        for (int j = 0; j < titles.size(); j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            if (j == index) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv)).setText(Html.fromHtml(getString(R.string.order_wait_no1, titles.get(j))));
                break;
            }
        }
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab position equals the fragment index because both lists were built in the same
            // order.
            currentFragment = (CouponListFragment) fragments.get(tab.getPosition());
            currentFragment.showEmptyMessage();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        // remove both reads and clears the entry in one step, so the map is cleaned up for every
        // failed request.
        Integer requestStatus = requestStatuses.remove(request);
        // A failed list request ends the loading of the tab it was sent for.
        if (request instanceof CouponListRequest && requestStatus != null) {
            ((CouponListFragment) fragments.get(requestStatus - 1)).handleError(request, error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more_coupon:
                // Opens the coupon center screen.
                startActivity(new Intent(this, GetQuanActivity.class));
                break;
        }
    }
}
