// Stand-in for the youth banner 1.x ImageLoader: the app's loader puts each banner image into the
// view the banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器
 */
public abstract class ImageLoader {

    /**
     * 把 path 指向的图片显示到 imageView
     */
    public abstract void displayImage(Context context, Object path, View imageView);

    /**
     * 为一张图片创建视图
     */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
