/*
 * Pages a list of fragments with one title each, and lets the list be swapped through
 * setFragments. getItemPosition reports a fragment's index in the current list, or POSITION_NONE
 * when it is gone. After a swap, the pager therefore drops removed fragments and moves the ones
 * kept.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述: 链接数据的适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    /**
     * Read by position in getPageTitle, so it needs at least as many entries as fragments.
     */
    List<String>   titles;

    /**
     * 构建列表
     *
     * @param fm
     * @param fragments  页面列表
     * @param titles     标签名称列表
     */
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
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
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Gives each fragment instance its own id. FragmentPagerAdapter's tag for a position then
        // changes when a different fragment sits there, and the old one is not reused.
        return fragments.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
