/*
 * Passes its context and load-more switch straight to RefreshViewHolder and overrides nothing, so
 * it behaves exactly as the base holder.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;

/**
 * 普通样式的刷新视图: the arrow-and-text header with a spinner while refreshing, as built by
 * RefreshViewHolder.
 */
public class BGANormalRefreshViewHolder extends RefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
