/*
 * A callback run when a clickable failure page is tapped, just before loading restarts.
 */
package com.selnovia.wanyemarket.utils.LoadingControl;

public interface OnReloadListener {
    void onReload();
}
