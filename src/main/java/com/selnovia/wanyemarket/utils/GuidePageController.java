/*
 * Builds a timed onboarding pager inside a given container. show() inflates the pager layout,
 * creates one GuideFragment per background resource, and wires together the adapter, the page
 * indicator, the parallax transformer and the background-colour listener. It then hands handler to
 * a MessageVerifier timer. The handler's case 2 moves currentPage forward one page per call and,
 * once every page has been shown, starts Main and finishes the Loading activity. currentPage and
 * pageCount are shared by show(), the page listener and the handler, and stop() releases the timer
 * when leaving early.
 */
package com.selnovia.wanyemarket.utils;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.Main;

import org.cj.timer.MessageVerifier;

import java.util.ArrayList;
import java.util.List;

public class GuidePageController {
    Loading loading;
    TextSwitcher textSwitcher;
    ViewPager viewPager;
    CirclePageIndicator indicator;
    GuideAdapter adapter;
    MessageVerifier timer;
    int pageCount;
    /**
     * ParallaxTransformer uses scaleFactor to turn page width into the first view's offset, and
     * fadeFactor to shrink that offset for each later view id.
     */
    final float scaleFactor = 1.2f;
    final float fadeFactor = 0.5f;
    /**
     * Maps a page's root view id to the ids of the views that ParallaxTransformer shifts; show()
     * fills it from each fragment.
     */
    SparseArray<int[]> pageViewIds = new SparseArray<>();
    /**
     * Index of the next page the handler will select; onPageSelected also overwrites it when the
     * user swipes.
     */
    int currentPage = 0;

    public void show(Loading loading,ViewGroup container ,int[] backgrounds,int[] titles) {
        this.loading = loading;
        View v= LayoutInflater.from(loading).inflate(R.layout.view_pager,null);
        Log.e("是否第一次启动3","hhhhhhhh");
        container.addView(v);
        // The handler compares currentPage against pageCount to decide when to leave, so there is
        // one page per background.
        pageCount = backgrounds.length;
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        adapter = new GuideAdapter(loading.getSupportFragmentManager());
        int index = 0;
        GuideFragment f;
        // index is 1-based so that only the final background gets isLastPage true; with three
        // backgrounds, only the third fragment shows the exit buttons.
        for (int i : backgrounds) {
            index++;
            f = GuideFragment.newInstance(
                    index == backgrounds.length, i);
            adapter.addFragment(f);
            // Every fragment returns the same page id, so each put stores the same button list
            // under one key.
            pageViewIds.put(f.getPageId(), f.getButtonIds());
        }
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setPageTransformer(true,
                new ParallaxTransformer(scaleFactor, fadeFactor));
        // BackgroundColorListener reads adapter.getCount() in its field initializers, so it is
        // created only after the loop; built before the loop, totalWidth would be zero.
        indicator.setOnPageChangeListener(new BackgroundColorListener());

        // Page 0 is already visible, so the first timeout moves to page 1.
        currentPage++;

		/*
		 * start timer here.
		 */
        timer = new MessageVerifier();
        // The handler calls timer.start() again after each step, so this single start drives the
        // whole sequence.
        timer.setTimeout(handler, 3);
        timer.start();
    }

    /**
     * Keeps fragments in insertion order, so getItem(i) returns the i-th fragment added in show().
     */
    public class GuideAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment f) {
            fragments.add(f);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    class BackgroundColorListener implements ViewPager.OnPageChangeListener {
        ArgbEvaluator colorEvaluator = new ArgbEvaluator();
        /**
         * These initializers run when the listener is constructed, using the loading activity and
         * the adapter's count at that moment.
         */
        int screenWidth =loading.getWindowManager().getDefaultDisplay().getWidth();
        int totalWidth = screenWidth * adapter.getCount();
        int startColor =loading.getResources().getColor(
                R.color.guide_start_background);
        int endColor =loading.getResources().getColor(
                R.color.guide_end_background);
        String[] titles;

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Maps the scroll position onto a fraction of the whole pager. With screenWidth 1080
            // and three pages, totalWidth is 3240, so position 1 with a 540 px offset gives
            // 1620/3240 = 0.5, halfway between startColor and endColor.
            float progress = (float) (screenWidth * position + positionOffsetPixels)
                    / totalWidth;
            Integer color = (Integer) colorEvaluator.evaluate(progress,
                    startColor, endColor);
            viewPager.setBackgroundColor(color.intValue());
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // currentPage is recorded first; the title update is then skipped when there are no
            // titles or none for this position.
            if (titles == null || titles.length <= position)
                return;
            textSwitcher.setText(titles[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class GuideFragment extends Fragment {
        /**
         * Each newInstance call replaces this, so it refers to the most recently created fragment.
         */
        static GuideFragment current = new GuideFragment();

        public static GuideFragment newInstance(boolean isLastPage, int resource) {
            Bundle b = new Bundle();
            b.putBoolean("last", isLastPage);
            b.putInt("resource", resource);
            current = new GuideFragment();
            current.setArguments(b);
            return current;
        }

        boolean isLastPage;
        int resourceId;

        public int getPageId() {
            return R.id.guide;
        }

        public int[] getButtonIds() {
            return new int[] { R.id.button1 };
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            return inflater.inflate(R.layout.view_guide, container, false);
        }

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            // These keys must match the ones newInstance writes into the arguments bundle.
            isLastPage = getArguments().getBoolean("last");
            resourceId = getArguments().getInt("resource");
            getView().setBackgroundResource(resourceId);
            // Only the last page makes button1 visible. Both button listeners open Main and finish
            // the host activity, so either button leaves the guide.
            if (isLastPage) {
                v.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                v.findViewById(R.id.button1).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), Main.class));
                                getActivity().finish();
                            }
                        });
                v.findViewById(R.id.button2).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), Main.class));
                                getActivity().finish();
                            }
                        });
            }
        }
    }

    class ParallaxTransformer implements ViewPager.PageTransformer {
        float scale;
        float decay;

        public ParallaxTransformer(float scale, float decay) {
            this.scale = scale;
            this.decay = decay;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View view, float position) {
            // Each registered view is shifted by speed * position. With width 1080 and scale 1.2,
            // speed is 1296, so at position -0.5 the first view moves -648 px; each further id
            // gets the previous speed times decay.
            float width = view.getWidth();
            float speed = width * scale;
            ViewGroup vg = (ViewGroup) view;
            // Lookups use the id of the page root's first child, which must equal
            // GuideFragment.getPageId(); pages with any other id are left unshifted.
            int id = vg.getChildAt(0).getId();
            int[] ids = pageViewIds.get(id);
            if (ids != null) {
                for (int i : ids) {
                    View v = view.findViewById(i);
                    if (v != null)
                        v.setTranslationX(speed * position);
                    speed *= decay;
                }
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        @SuppressLint("NewApi")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // timer timeout: move to the next page or leave the guide
                case 2:
                    // With three pages, currentPage goes 1, 2, then equals pageCount 3, so the
                    // guide exits one timeout after the last page appears.
                    if (currentPage == pageCount) {
                        loading.startActivity(new Intent(loading,
                                Main.class));
                        // The timer is released before finishing, and the early return skips the
                        // timer.start() below.
                        timer.release();
                        loading.finish();
                        return false;
                    }
                    viewPager.setCurrentItem(currentPage);
                    currentPage++;
                    timer.start();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public void stop() {
        // timer stays null until show() runs, so calling stop() before that does nothing.
        if (timer != null)
            timer.release();
    }
}
