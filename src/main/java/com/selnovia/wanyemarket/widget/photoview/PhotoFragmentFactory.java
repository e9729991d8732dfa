/*
 * Creates pager pages that each show one remote picture in a zoomable PhotoView. newInstance packs
 * the page's URL, the full URL list and the page index into the fragment arguments, and
 * onCreateView reads them back when the view is built. Because the data lives in the arguments, a
 * page the system recreates still has it. A tap on the picture passes the list and the index to
 * ImagePagerActivity.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Builds the pages of a picture pager: each page is a zoomable PhotoView showing one URL. Tapping
 * the picture opens ImagePagerActivity on the whole list at that page.
 */
public class PhotoFragmentFactory {
    /**
     * Argument keys shared only by newInstance and onCreateView.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_URLS = "urls";
    private static final String ARG_POSITION = "position";

    /**
     * @param url      the picture this page shows
     * @param urls     all pictures of the pager, handed to the full-screen viewer
     * @param position this page's index in urls
     */
    public static Fragment newInstance(String url, ArrayList<String> urls, int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // The whole list is stored in every page's arguments, so N pages hold N copies of an N-URL
        // list.
        args.putStringArrayList(ARG_URLS, urls);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The class is public, static and has the implicit no-argument constructor, which a
     * FragmentManager needs to recreate it.
     */
    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // This assumes the fragment was made by newInstance, so the arguments hold url, urls
            // and position.
            final Bundle args = getArguments();
            PhotoView photoView = new PhotoView(getActivity());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // PhotoView 与 Glide 的渐显动画冲突, 故不用动画
            Glide.with(this).load(args.getString(ARG_URL)).placeholder(R.mipmap.activity_network)
                    .dontAnimate().into(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The extra names "image_urls" and "image_index" must stay in step with the
                    // ones ImagePagerActivity reads.
                    startActivity(new Intent(getActivity(), ImagePagerActivity.class)
                            .putExtra("image_urls", args.getStringArrayList(ARG_URLS))
                            .putExtra("image_index", args.getInt(ARG_POSITION)));
                }
            });
            return photoView;
        }
    }
}
