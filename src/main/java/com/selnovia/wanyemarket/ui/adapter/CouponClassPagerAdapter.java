/*
 * Supplies a ViewPager with one fragment per coupon class and takes each page title from the
 * CouponClass at the same index, so the two lists must line up and couponClasses must be at least
 * as long as fragments. A data change arms a counter equal to the page count, and each of the next
 * that many position queries answers POSITION_NONE.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnovia.wanyemarket.bean.CouponClass;

import java.util.List;

public class CouponClassPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<CouponClass> couponClasses;
    /**
     * Number of remaining getItemPosition calls that must report POSITION_NONE;
     * notifyDataSetChanged sets it and getItemPosition counts it down to zero.
     */
    private int pendingRefreshes = 0;

    public CouponClassPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CouponClass> couponClasses) {
        super(fm);
        this.fragments = fragments;
        this.couponClasses = couponClasses;
    }

    @Override
    public int getItemPosition(Object object) {

        int position;
        //等待刷新的数目不为0
        if (pendingRefreshes > 0) {
            //到零后，在执行其他刷新操作
            pendingRefreshes--;
            position = POSITION_NONE;
        } else {
            position = super.getItemPosition(object);
        }
        return (position);
    }

    @Override
    public void notifyDataSetChanged() {
        //设置等待刷新的数目
        pendingRefreshes = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return couponClasses.get(position).getName();
    }
}
