/*
 * Hands its context and load-more switch to RefreshViewHolder and adds no behaviour of its own.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;

/**
 * 默认刷新视图, used by the browser screens: the standard header and footer of
 * RefreshViewHolder.
 */
public class DefaultRefreshViewHolder extends RefreshViewHolder {

    public DefaultRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
