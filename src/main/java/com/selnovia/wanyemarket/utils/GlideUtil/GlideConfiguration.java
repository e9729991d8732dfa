/*
 * A Glide module that sets the global decode format to prefer ARGB_8888, giving bitmaps with full
 * alpha; it registers no components.
 */
package com.selnovia.wanyemarket.utils.GlideUtil;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * 全局配置
 */

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

    }

    /**
     * Left empty: no loaders or decoders are added.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
