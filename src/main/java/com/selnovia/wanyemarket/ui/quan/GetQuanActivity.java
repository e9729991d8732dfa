/*
 * Offers coupons to claim, grouped by class. A CouponClassRequest fetches the class list, and its
 * success builds one ClassCouponFragment per class in a tabbed ViewPager. A coupon list asked for
 * through requestCoupons is remembered against the fragment that was current when it was sent, so
 * the response returns there even after a tab change. Claim responses go to currentFragment, which
 * follows the selected tab and stays null until classes arrive. An icon opens a dialog grid of all
 * classes, and picking one moves the pager to that class.
 */
package com.selnovia.wanyemarket.ui.quan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.coupon.CouponCenterRequest;
import com.selnovia.wanyemarket.coupon.CouponClassRequest;
import com.selnovia.wanyemarket.coupon.GetCouponBeanRequest;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.bean.CouponClass;
import com.selnovia.wanyemarket.coupon.parser.CouponClassParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.CouponClassPagerAdapter;
import com.selnovia.wanyemarket.ui.adapter.CouponTitleAdapter;
import com.selnovia.wanyemarket.ui.fragment.ClassCouponFragment;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.cj.http.protocol.HttpRequest;

/**
 * 领优惠券
 */

public class GetQuanActivity extends Base {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView popupIcon;
    private MyGridView gridView;
    private CouponTitleAdapter gridAdapter;
    private TextView sizeText;
    private CouponClassDialog dialog;
    private List<Fragment> fragments = new ArrayList<>();
    private List<CouponClass> couponClasses = new ArrayList<>();
    private CouponClassPagerAdapter pagerAdapter;
    ClassCouponFragment currentFragment;
    /**
     * Identity-keyed, so each sent request maps to its own fragment; the entry is removed when the
     * response is delivered.
     */
    private Map<HttpRequest, ClassCouponFragment> requestFragments = new IdentityHashMap<>();
    private String currentCouponId = "";

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setToolbarTitle(getString(R.string.coupon_center));
        tabLayout = (TabLayout) findViewById(R.id.get_quan_tab);
        popupIcon = (ImageView) findViewById(R.id.iv_tankuang);
        viewPager = (ViewPager) findViewById(R.id.get_quan_viewpager);
        // couponClasses is still empty here; the limit is set again in initViews once the classes
        // are known.
        viewPager.setOffscreenPageLimit(couponClasses.size());
        // Everything else on the screen is built from this request's response, in
        // onRequestSuccess.
        sendRequest(new CouponClassRequest());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.get_quan;
    }

    public void requestCoupons(String couponId, int startId, int sum) {
        // Records the class id that was asked for last.
        currentCouponId = couponId;
        CouponCenterRequest request = new CouponCenterRequest(couponId, startId, sum);
        // Captures the fragment that is current at send time, not at response time.
        requestFragments.put(request, currentFragment);
        sendRequest(request);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        if (request instanceof CouponClassRequest) {
            CouponClassParser parser = new CouponClassParser();
            parser.parse(response);
            // The parsed list replaces the field, and initViews builds the fragments, tabs and
            // dialog trigger from it.
            couponClasses = parser.getClasses();
            initViews();
        } else if (request instanceof CouponCenterRequest) {
            // A coupon list goes to the fragment that asked for it; claim responses go to the
            // fragment on the selected tab. This assumes a class response has already created it.
            requestFragments.remove(request).handleResponse(request, response);
        }else if(request instanceof GetCouponBeanRequest){
            // Claim results go to whichever fragment is selected when the response arrives.
            currentFragment.handleResponse(request, response);
        }
    }

    public void receiveCoupon(int position,CouponBean couponBean){
        // Only a logged-in user sends the claim request; otherwise the login screen opens with
        // EXTRA_BACK set to true.
        if(isLoggedIn()){
            sendRequest(new GetCouponBeanRequest(couponBean));
        }else{
            startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the class list has loaded and produced at least one fragment.
        if (currentFragment != null) {
            currentFragment.showEmptyMessage();
        }
    }

    private void initViews() {
        // Fragments are appended in class order, so a tab, its fragment and its class share the
        // same index.
        for (CouponClass cc : couponClasses) {
            fragments.add(ClassCouponFragment.newInstance(cc));
        }
        if (!fragments.isEmpty()) {
            currentFragment = (ClassCouponFragment) fragments.get(0);
        }
        pagerAdapter = new CouponClassPagerAdapter((getSupportFragmentManager()), fragments, couponClasses);
        // Keeps every class page alive; for example, 5 classes give a limit of 5.
        viewPager.setOffscreenPageLimit(couponClasses.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Creates one tab per adapter page; the listener added next tracks the selected fragment.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // fragments.get(position) is the fragment built from couponClasses.get(position).
                currentFragment = (ClassCouponFragment) fragments.get(position);
                if (currentFragment != null) {
                    currentFragment.showEmptyMessage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Delayed so the first fragment has built its views; currentFragment stays null when the
        // class list is empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFragment != null) currentFragment.showEmptyMessage();
            }
        },200);
        //点击弹开优惠券分类的弹窗
        popupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click from the current class list; selectedIndex
                // starts at 0.
                dialog = new CouponClassDialog(GetQuanActivity.this, couponClasses, selectedIndex);
                // The dialog's top offset is the toolbar height plus the tab strip height; for
                // example, 168 px + 144 px places it 312 px from the top of the window.
                int statusHeight = toolbar.getMeasuredHeight() + tabLayout.getMeasuredHeight();
                //把弹窗的位置设置在tablayout的下面
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // With TOP gravity, lp.y is measured from the top edge, so the offset pushes the
                // dialog down below the tabs.
                window.setGravity(Gravity.TOP);
                lp.y = statusHeight;
                window.setAttributes(lp);
                dialog.show();
            }
        });

    }

    int selectedIndex=0;

    /**
     * An inner, non-static dialog, so it can set the activity's gridView, sizeText and gridAdapter
     * fields and drive its viewPager.
     */
    class CouponClassDialog extends Dialog {
        int selectedIndex;

        public CouponClassDialog(@NonNull Context context,List<CouponClass> couponClasses, int index) {
            super(context, R.style.dialog);
            this.selectedIndex = index;
            this.couponClasses = couponClasses;
        }

        List<CouponClass> couponClasses;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before setContentView, since window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.get_quan_dialog);
            gridView = (MyGridView) findViewById(R.id.my_grideview);
            sizeText = (TextView) findViewById(R.id.tv_size);
            // Shows the number of classes as text.
            sizeText.setText(couponClasses.size()+"");
            gridAdapter = new CouponTitleAdapter(GetQuanActivity.this,couponClasses);
            gridView.setAdapter(gridAdapter);
            // Makes the dialog span the full screen width and only as tall as its content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Grid position i matches the class index because the grid adapter is built
                    // from the same list.
                    gridView.setItemChecked(i,true);
                    gridAdapter.setSelectedIndex(i);
                    dismiss();
                    // Changing the page also selects its tab, which runs the tab listener and
                    // updates currentFragment.
                    viewPager.setCurrentItem(i);
                }
            });
        }
    }
}
