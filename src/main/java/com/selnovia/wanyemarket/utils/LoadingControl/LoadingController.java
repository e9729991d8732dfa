/*
 * Attaches a full-size LoadingView to a given parent when needed and passes show, hide,
 * network-failure and error requests on to it. The view is built once in the constructor and is
 * added to the parent only when it is not already its child. A shown flag tracks whether loading
 * is in progress. Hiding clears the flag at once, while a delayed hide finishes 50 ms later and
 * checks the flag to choose between removing the view and keeping it visible.
 */
package com.selnovia.wanyemarket.utils.LoadingControl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnovia.wanyemarket.R;

public class LoadingController {

    private LoadingView loadingView;
    private ViewGroup parent;
    private boolean shown = false;

    public LoadingController(ViewGroup parent, OnReloadListener l) {
        this(parent, l, LoadingView.TYPE_DEFAULT);
    }

    public LoadingController(ViewGroup parent, OnReloadListener l, int type) {
        this(parent, l, type, R.color.white, true);
    }

    public LoadingController(ViewGroup parent, OnReloadListener l, boolean haveTop) {
        this(parent, l, LoadingView.TYPE_DEFAULT, R.color.white, haveTop);
    }

    /**
     * With haveTop, a top margin of the bt_height dimension leaves that strip of the parent
     * uncovered by the overlay.
     */
    public LoadingController(ViewGroup parent, OnReloadListener l, int type, int color, boolean haveTop) {
        loadingView = new LoadingView(parent.getContext(), type, color);
        loadingView.setOnLoadingReload(l);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (haveTop) {
            params.setMargins(0, loadingView.getResources().getDimensionPixelOffset(R.dimen.bt_height), 0, 0);
        }
        loadingView.setLayoutParams(params);
        this.parent = parent;
    }

    public void setReloadListener(OnReloadListener l) {
        loadingView.setOnLoadingReload(l);
    }

    public void show() {
        // Adding only when detached stops the view from being added twice; restartLoading then
        // switches it back to the animation and arms any timeout again.
        if (!isAttached()) {
            parent.addView(loadingView);
        }
        shown = true;
        loadingView.restartLoading();
    }

    /**
     * 是否正在加载
     *
     * @return
     */
    public boolean isShowing() {
        return shown;
    }

    public void hideWithAnimation() {
        hide(true);
    }

    /**
     * Does nothing unless attached. With animation, the view is hidden after 50 ms and then
     * removed, unless show() was called again meanwhile; the flag clears right away.
     */
    public void hide(boolean withAnimation) {
        if (isAttached()) {
            if (withAnimation) {
                loadingView.hide(new LoadingView.OnHiddenListener() {
                    @Override
                    public void onHidden() {
                        if (shown) {
                            // show() came during the hide
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            parent.removeView(loadingView);
                        }
                    }
                });
            } else {
                parent.removeView(loadingView);
            }
            // Cleared before the delayed callback runs, so a show() within the next 50 ms sets it
            // back to true and the callback keeps the view instead of removing it.
            shown = false;
        }
    }

    /**
     * 网络加载异常时调用
     */
    public void showNetworkFail() {
        // This does not touch shown, so isShowing() can still return true while the failure page
        // is displayed.
        if (!isAttached())
            parent.addView(loadingView);
        loadingView.showNetworkFail();
    }

    /**
     * 显示异常提示
     *
     * @param code
     * @param retryTime
     */
    public void showError(int code, int retryTime) {
        if (!isAttached())
            parent.addView(loadingView);
        loadingView.showErrorDelayed(code, retryTime);
    }

    private boolean isAttached() {
        // Compares against this controller's own parent, not just against null.
        return loadingView.getParent() == parent;
    }

}
