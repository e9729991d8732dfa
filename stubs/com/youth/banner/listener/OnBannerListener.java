// Stand-in for the youth banner 1.x OnBannerListener: a click on the banner, with the position of
// the image shown.
package com.youth.banner.listener;

/**
 * 轮播图点击回调
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
