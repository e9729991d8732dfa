/*
 * Full-screen image viewer. onCreate builds the URL list from the intent: either the given list,
 * or a one-item list from the single-URL extra. It then attaches a pager whose adapter creates one
 * zoomable PhotoView per page and loads it with Glide. A page-change listener keeps the "n/total"
 * indicator in step with the pager.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 全屏查看图片，左右翻页，可缩放，底部显示 "当前/总数"。
 * extras: "image_urls" 图片地址列表 (ArrayList&lt;String&gt;) 和 "image_index" 起始位置 (int)；
 * 或只传 "image_url" 一张图片 (String)。
 */
public class ImagePagerActivity extends AppCompatActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_URL = "image_url";

    ViewPager pager;
    TextView indicator;
    List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The list extra takes precedence over image_url; without it the pager always has exactly
        // one page.
        if (getIntent().hasExtra(EXTRA_IMAGE_URLS)) {
            urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        } else {
            urls = new ArrayList<String>();
            urls.add(getIntent().getStringExtra(EXTRA_IMAGE_URL));
        }

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // The listener is attached before the jump to index. The indicator is then set from
        // getCurrentItem, which covers index 0, where no page change fires, and shows the page the
        // pager actually settled on.
        pager.setCurrentItem(index);
        updateIndicator(pager.getCurrentItem());
    }

    void updateIndicator(int position) {
        // Shows a 1-based position: position 0 of 5 URLs reads "1/5".
        indicator.setText((position + 1) + "/" + urls.size());
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the PhotoView objects returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 渐显动画会让 PhotoView 按过渡中的图片算缩放，故不用
            Glide.with(ImagePagerActivity.this).load(urls.get(position)).dontAnimate().into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages the pager discards do not pile
            // up in the container.
            container.removeView((View) object);
        }
    }
}
