/*
 * Shows a list of fragments in a ViewPager. Each fragment is added to the FragmentManager the
 * first time its page is needed, and its root view is put into the pager by hand. As page-change
 * listener, it pauses the page being left and resumes the new one if that one is added, tracks
 * currentPosition, and forwards all three page events to an optional PageChangeCallback. When a
 * page is destroyed the fragment stays added; only its view leaves the container.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager              fragmentManager;
    private ArrayList<Fragment> fragments;
    /**
     * Index of the last selected page. It starts at 0, so the first onPageSelected pauses fragment
     * 0.
     */
    private int                 currentPosition = 0;
    private PageChangeCallback pageCallback;

    public FragmentViewPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the fragment's view as the page key, so identity with the view
        // is the match.
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageCallback != null)
            pageCallback.onPageScrollStateChanged2(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageCallback != null)
            pageCallback.onPageScrolled2(position, positionOffset, positionOffsetPixels);
    }

    public PageChangeCallback getPageCallback() {
        return pageCallback;
    }

    public void setPageCallback(PageChangeCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onPageSelected(int position) {

        // Lifecycle methods are called directly, outside the FragmentManager. These page events
        // only arrive if this adapter is registered as the pager's page-change listener.
        fragments.get(currentPosition).onPause();// 调用切换前Fragment的onPause()
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();// 调用切换后Fragment的onResume()
        }
        currentPosition = position;
        if (pageCallback != null)
            pageCallback.onPageSelected2(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view and leaves the fragment added, so a later instantiateItem skips
        // the transaction and re-inserts the same view.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public int getItemPosition(Object object) {
        // The base PagerAdapter answers POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) { // 如果未添加
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added with no container id and tagged with the class's simple name; its view is
            // placed into the pager below instead.
            ft.add(fragment, fragment.getClass().getSimpleName()); //添加

            ft.commit(); //提交

            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }
        // The fragment must have a view by now, which executePendingTransactions brings about. A
        // view already inside a parent is not added again.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局

        }
        return fragment.getView();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    /**
     * Base with empty methods so a caller overrides only what it needs; the names end in 2 to stay
     * apart from the listener methods above.
     */
    static class PageChangeCallback{
        public void onPageSelected2(int position) {}
        public void onPageScrollStateChanged2(int state) {}
        public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


}
