/*
 * Pages ZeroMoneyKillFragment instances with titles and forces the ViewPager to rebuild its pages
 * after each data change. notifyDataSetChanged stores the page count, and getItemPosition then
 * answers POSITION_NONE for that many calls before falling back to the default answer.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnovia.wanyemarket.ui.fragment.ZeroMoneyKillFragment;

import java.util.List;

/**
 * 标签化的FragmentPagerAdapter
 */
public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<ZeroMoneyKillFragment> fragments;
    private List<CharSequence>          titles;

    private int pendingRefreshCount = 0;
    public void setFragments(List<ZeroMoneyKillFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
    @Override
    public void notifyDataSetChanged() {
        // The count is taken after setFragments has assigned the new list, so it is the new size.
        // With 3 fragments, the next 3 getItemPosition calls return POSITION_NONE and those pages
        // are destroyed and created again.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        if(pendingRefreshCount > 0){
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public long getItemId(int position) {
        // One id per fragment instance, so FragmentPagerAdapter does not reuse the fragment found
        // under a position's old tag.
        return fragments.get(position).hashCode();
    }


    /**
     * 构建列表
     *
     * @param fm
     * @param fragments 页面列表
     * @param titles    标签名称列表
     */
    public TitledFragmentPagerAdapter(FragmentManager fm, List<ZeroMoneyKillFragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles =  titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
