/*
 * Zero-price seckill screen with one tab and one ZeroMoneyKillFragment page per time slot. Every
 * onResume sends SeckillTimeRequest2, and so does refreshList at most once per 5 s; the response
 * rebuilds or refreshes the tabs through showTimeTabs. Goods and alert responses are passed to
 * currentPage, the page of the selected tab. An order response opens ZeroBuySuccessActivity
 * through openResult. canRefresh and requesting block buying while a refresh or an order request
 * is pending, and both are reset on success and on failure.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.SeckillAlertOpRequest;
import com.selnovia.wanyemarket.api.goods.SeckillGoodsRequest2;
import com.selnovia.wanyemarket.api.goods.SeckillOrderGenRequest;
import com.selnovia.wanyemarket.api.goods.SeckillTimeRequest2;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ShopSettings;
import com.selnovia.wanyemarket.bean.TimeBean;
import com.selnovia.wanyemarket.bean.ZerobuyBean;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.parser.OrderStatusProtocol;
import com.selnovia.wanyemarket.parser.SecondKillProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.TitledFragmentPagerAdapter;
import com.selnovia.wanyemarket.ui.fragment.ZeroMoneyKillFragment;
import com.selnovia.wanyemarket.utils.AppCleaner;
import com.selnovia.wanyemarket.utils.span.SpanTagHandler;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ZeroMoneyKillActivity extends Base {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<TimeBean> timeBeans;
    private LinearLayout emptyLayout;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.zero_buy);
        initRightImageButton(R.mipmap.tixlb);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_lingyuan_buy);
        viewPager = (ViewPager) findViewById(R.id.viewpager_lingyuan_buy);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter is built over the pages and tabTitles lists, which showTimeTabs later
        // refills in place.
        adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), pages, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time slots are fetched again on every resume, including the return from
        // ZeroBuySuccessActivity.
        sendRequest(new SeckillTimeRequest2());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.second_kill_layout;
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
        // Both flags are released after a failure so buying is not left blocked.
        if (request instanceof SeckillTimeRequest2)
            canRefresh = true;
        if (request instanceof SeckillOrderGenRequest)
            requesting = true;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The right button opens the alert list for a logged-in user; otherwise it opens Login
        // with EXTRA_BACK set.
        if (isLoggedIn())
            startActivity(new Intent(this, AlertZeroMoneyActivity.class));
        else
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
    }

    private boolean canRefresh = true;
    long lastRefreshTime;

    public void refreshList() {

        // lastRefreshTime is updated on every call, sent or not. With calls at 0 s, 3 s and 7 s,
        // only the first sends, because each later call is compared with the call just before it.
        if (System.currentTimeMillis() - lastRefreshTime > 5000) {
            //避免频繁执行
            canRefresh = false;
            sendRequest(new SeckillTimeRequest2());
        }


        lastRefreshTime = System.currentTimeMillis();
    }

    int position;
    boolean limited;

    /**
     * Back always finishes directly instead of running the base behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The limited parameter (it shadows the field) chooses the request form; the field is set from
     * shop.isEnabled(). shop carries the paging state: status = start position, count = page size,
     * note = time slot id.
     */
    public void submitBuy(ShopSettings shop, int position, boolean limited) {
        this.position = position;
        this.limited = shop.isEnabled();
        // The two request forms differ only in the extra -1 argument passed to sendRequest.
        if (limited)
            sendRequest(new SeckillGoodsRequest2(shop.getStatus(), String.valueOf(shop.getCount()), shop.getNote()));
        else
            sendRequest(new SeckillGoodsRequest2(shop.getStatus(), String.valueOf(shop.getCount()), shop.getNote()), -1);
    }

    /**
     * Acts as an in-flight guard: false while an order request is pending, set back to true in
     * onRequestSuccess. A failed request resets it too.
     */
    private boolean requesting = true;
    Good selectedGood;

    /**
     * Nothing happens while a refresh is pending or an order is in flight. selectedGood is kept so
     * openResult can put it into the Order.
     */
    public void checkGoodAvailable(Good good) {
        if (canRefresh) {
            selectedGood = good;
            if (requesting) {
                requesting = false;
                // Sold out when sales equal the total, for example 10 of 10.
                if (good.getSales_sum() == good.getTotal_num()) {//库存不足
                    showToast("已抢光");
                    requesting = true;
                } else
                    sendRequest(new SeckillOrderGenRequest(selectedGood));
            }
        }
    }

    long lastBuyClickTime;

    public void onBuyClick(View view, Good good, int position, int tabPosition) {
        if (canRefresh) {
            this.position = position;

            // Taps within 500 ms of the last accepted tap are ignored. Rejected taps do not move
            // the timestamp, but position has already been updated by then.
            if (System.currentTimeMillis() - lastBuyClickTime < 500) {

                return;
            }

            if (isLoggedIn()) {
                // The request carries the tapped view and the tab position, and its response is
                // passed on to currentPage.
                SeckillAlertOpRequest request = new SeckillAlertOpRequest(good);
                request.setAlertView(view);
                request.setPosition(tabPosition);
                sendRequest(request);
            } else
                startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));

            lastBuyClickTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // currentPage is the page of the last selected tab, or the first page after showTimeTabs.
        if (request instanceof SeckillGoodsRequest2)
            currentPage.onResponse(request, result);
        if (request instanceof SeckillAlertOpRequest)
            currentPage.onResponse(request, result);
        if (request instanceof SeckillTimeRequest2) {
            SecondKillProtocol parser = new SecondKillProtocol();
            parser.parse(result);
            canRefresh = true;
            timeBeans = parser.getTimeList();
            // An empty slot list shows the empty layout and leaves the existing tabs and
            // currentPage as they were.
            if (timeBeans.size() == 0) {

                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                showTimeTabs(timeBeans, parser.getZerobuyList());
            }
            AppCleaner.getInstance().clean();
        }
        if (request instanceof SeckillOrderGenRequest) {
            requesting = true;
            OrderStatusProtocol parser = new OrderStatusProtocol();
            parser.parse(result);
            openResult(parser.getStatus(), parser.getOrderId());
        }
    }

    private void openResult(String status, String orderId) {
        // The Order is built locally with only selectedGood and the returned id. FLAG is not set,
        // so the result screen runs in purchase mode.
        Order order = new Order();
        order.getGoods().add(selectedGood);
        order.setId(orderId);
        startActivity(new Intent(this, ZeroBuySuccessActivity.class).putExtra("status", status).putExtra(Order.class.getName(), order));
        // After the result screen is started, the current page reloads its list.
        if (currentPage != null)
            currentPage.loadData();
    }

    List<TimeBean> timeList = new ArrayList<>();

    private void showTimeTabs(List<TimeBean> timeBeans, ArrayList<ZerobuyBean> zerobuyList) {
        // Tabs are kept when the new list has the same non-zero size and timeList contains every
        // new slot, which depends on TimeBean equality. For example, the same three slots in any
        // order keep the tabs, while a fourth slot forces a rebuild.
        boolean shouldNotRefresh = timeList.size() == timeBeans.size() && timeList.size() > 0 && timeList.containsAll(timeBeans);
        timeList = timeBeans;
        if (!shouldNotRefresh) {
            findViewById(R.id.tv_de).setVisibility(View.GONE);
            List<CharSequence> tabList = new ArrayList<>();
            for (int i = 0; i < timeBeans.size(); i++) {
                date = timeBeans.get(i).getDate_para();
                tabList.add(date);
            }
            tabTitles.clear();
            tabTitles.addAll(tabList);
            if (!timeBeans.isEmpty()) {
                // Each tab gets a third of the screen width when there are three or more slots,
                // and an equal share otherwise; on a 1080 px screen, two slots get 540 px each.
                int a = timeBeans.size() >= 3 ? AppConfig.getInstance().getScreenWidth() / 3 :
                        AppConfig.getInstance().getScreenWidth() / timeBeans.size();
                tabWidth = a;
            }
            pages.clear();
            for (int i = 0; i < timeBeans.size(); i++) {
                // Only the first page receives the zerobuyList from the response; the other pages
                // start with empty lists.
                pages.add(ZeroMoneyKillFragment.newInstance(position, timeBeans.get(i).getId(), i == 0 ? zerobuyList : new ArrayList()));
            }

            adapter.setFragments(pages);
            adjustTabWidth(tabLayout);
        } else {
            // When tabs are kept, the first page is selected and gets the new list instead of
            // being rebuilt.
            viewPager.setCurrentItem(0);//刷新列表时，默认加载第一页
            if (pages.size() > 0)
                pages.get(0).updateList(zerobuyList);
        }
        for (int i = 0; i < pages.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The custom tab view is inflated only on a rebuild. Kept tabs reuse the view they
            // already have, which the lines below read.
            if (!shouldNotRefresh)
                tab.setCustomView(R.layout.item_kill_tab);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
            }
            TextView view = tab.getCustomView().findViewById(R.id.tv);
            // The first tab's label joins title and time through the use_xj_4 format with a
            // SpanTagHandler at 0.75; other tabs, or a first slot with an empty time, show the
            // title alone.
            if (i == 0 && !timeBeans.get(i).getTime().isEmpty()) {//0元购列表页展示的时间状态
                view.setText(Html.fromHtml(getString(R.string.use_xj_4, tabTitles.get(i),
                        timeBeans.get(i).getTime()), null, new SpanTagHandler(0.75F)));
            } else {
                view.setText(tabTitles.get(i));
            }
        }
        // With a single slot, the tv_de header shows the same label. A rebuild hides tv_de first,
        // so it stays visible only in this case.
        if (timeBeans.size() == 1) {
            TextView tv_de = (TextView) findViewById(R.id.tv_de);
            if (!timeBeans.get(0).getTime().isEmpty()) {//处理只有一个时间段时，状态字段的显示
                tv_de.setText(Html.fromHtml(getString(R.string.use_xj_4, timeBeans.get(0).getDate_para(),
                        timeBeans.get(0).getTime()), null, new SpanTagHandler(0.75F)));
            } else {
                tv_de.setText(timeBeans.get(0).getDate_para());
            }
            tv_de.setVisibility(View.VISIBLE);
            tv_de.setSelected(true);
        }
        // The first page becomes currentPage after every call, matching the first tab, which was
        // just marked selected.
        if (!pages.isEmpty())
            currentPage = pages.get(0);
    }

    //将tab栏铺满屏幕宽度，每个tab宽度为tabWidth
    public void adjustTabWidth(final TabLayout tabLayout) {
        // Posting delays the resize until the TabLayout has its tab strip, its first child, filled
        // with tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup.LayoutParams params1 = tabs.getLayoutParams();
                params1.width = AppConfig.getInstance().getScreenWidth();
                tabs.setLayoutParams(params1);

                for (int i = 0; i < tabs.getChildCount(); i++) {
                    View child = tabs.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = tabWidth;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        });
    }

    private int tabWidth;

    private TitledFragmentPagerAdapter adapter;

    private List<CharSequence> tabTitles = new ArrayList<>();
    private List<ZeroMoneyKillFragment> pages = new ArrayList<>();
    /**
     * Starts as a placeholder fragment so responses that arrive before the first slot list still
     * have a target.
     */
    private ZeroMoneyKillFragment currentPage = new ZeroMoneyKillFragment();
    private String date;


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Switching tabs makes that page current and has it load its data.
            currentPage = pages.get(position);
            currentPage.loadData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
