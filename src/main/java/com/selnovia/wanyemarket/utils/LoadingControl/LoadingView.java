/*
 * A RelativeLayout overlay that inflates loading_view and switches between a loading animation and
 * failure or empty pages. Those pages are inflated from ViewStubs the first time they are needed.
 * Failure, error and hide changes are posted on a Handler after 50 ms, while the loading page is
 * shown directly. An optional timeout in seconds posts a runnable that turns a view that is still
 * loading into the network-failure page. Clicks on a failure page notify the OnReloadListener and
 * restart loading.
 */
package com.selnovia.wanyemarket.utils.LoadingControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.utils.DensityUtil;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

    /**
     * 默认
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * 替代
     */
    public static final int TYPE_ALTERNATE = 1;

    /**
     * Delay in milliseconds before the failure and error pages are applied.
     */
    private static final int DEFAULT_DELAY = 50;

    private RelativeLayout loadingContainer;
    private LinearLayout loadingLayout;

    private int loadingType = TYPE_DEFAULT;

    private LinearLayout failLayout;
    private LinearLayout networkFailLayout;
    /**
     * These start null and are set when their ViewStub is first inflated; the null checks
     * elsewhere depend on that.
     */
    private LinearLayout noNewsLayout;

    private OnReloadListener onReloadListener;

    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private Context context;

    private int bgColor;

    /**
     * 超时时间(单位: 秒)
     */
    private int timeOut = 0;
    /**
     * 是否正在加载
     */
    private boolean loading = true;
    /**
     * Created with no looper argument, so it uses the constructing thread's looper, and every
     * posted page change runs there.
     */
    private Handler handler = new Handler();

    /**
     * Shows the network failure page only if no result has been reported first; updateNetworkFail
     * and showError clear loading and remove this runnable.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                showNetworkFail();
            }
        }
    };

    public LoadingView(Context context, int loadingType, int bgColor) {
        super(context);
        this.context = context;
        this.loadingType = loadingType;
        // The argument is a colour resource id and is resolved here to a colour value.
        this.bgColor = getResources().getColor(bgColor);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0);
        int loadingCnt = a.getIndexCount();
        for (int i = 0; i < loadingCnt; i++) {
            int attr = a.getIndex(i);
            // Cases 0 and 1 are matched against the styleable index and read as the type and the
            // background colour; if the colour is absent, bgColor stays 0 (transparent).
            switch (attr) {
                case 0:
                    loadingType = a.getInt(attr, TYPE_DEFAULT);
                    break;
                case 1:
                    bgColor = a.getColor(attr, getResources().getColor(R.color.white));
                    break;
            }
        }
        a.recycle();
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root, so the layout's own root params are dropped and the
        // MATCH_PARENT params below are used instead.
        View loadingView = inflater.inflate(R.layout.loading_view, null);
        loadingContainer = (RelativeLayout) loadingView.findViewById(R.id.loading_id);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_linear);
        // This must come after loadingLayout is looked up, because showLoadingView uses it.
        showLoadingView();
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingImage = (ImageView) loadingView.findViewById(R.id.loading_view);
        // The cast requires the image's drawable to be an AnimationDrawable, and the animation
        // starts at once.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        loadingImage.setEnabled(false);
        loadingContainer.setBackgroundColor(bgColor);
        addView(loadingView, layoutParams);
    }

    /**
     * 设置加载样式
     *
     * @param loadingType 样式, 默认为0
     */
    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
        if (loadingType == TYPE_DEFAULT) { //默认
            // Both branches load the same GIF, so the type makes no visible difference.
            Glide.with(context).load(R.mipmap.loadinggif).asGif().into(loadingImage);

        } else {
            Glide.with(context).load(R.mipmap.loadinggif).asGif().into(loadingImage);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor
     */
    public void setLoadingBg(final int bgColor) {
        this.bgColor = getResources().getColor(bgColor);
        loadingContainer.setBackgroundColor(this.bgColor);
    }

    /**
     * 设置超时时间
     *
     * @param timeOut (单位: 秒)
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        loading = true;
        // Seconds are converted to milliseconds; a value of 15 gives a 15000 ms delay.
        handler.postDelayed(timeOutRunnable, timeOut * 1000);
    }

    /**
     * 重新开始加载
     */
    public void restartLoading() {
        showLoadingView();
        // A timeout of zero means no timeout runnable is posted.
        if (timeOut != 0) {
            loading = true;
            handler.postDelayed(timeOutRunnable, timeOut * 1000);
        }
    }

    /**
     * 设置加载异常时的reloadVStub监听器
     *
     * @param l
     */
    public void setOnLoadingReload(OnReloadListener l) {
        this.onReloadListener = l;
    }

    /**
     * After 50 ms the view is set GONE and the listener is then called; listener must not be null.
     */
    public void hide(final OnHiddenListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onHidden();
            }
        }, 50);
    }

    /**
     * 网络异常时调用
     */
    public void showNetworkFail() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNetworkFail();
            }
        }, DEFAULT_DELAY);
    }

    private void updateNetworkFail() {
        setVisibility(View.VISIBLE);
        // A non-zero network type takes the networkFailLayout branch and zero takes the failLayout
        // branch.
        int networkType = DensityUtil.getNetworkType(context);
        loadingLayout.setVisibility(View.GONE);
        loading = false;
        handler.removeCallbacks(timeOutRunnable);
        if (noNewsLayout != null) noNewsLayout.setVisibility(View.GONE);
        if (networkType != 0) {
            if (failLayout != null) failLayout.setVisibility(View.GONE);
            if (networkFailLayout == null) {
                // The stub lookup can return null once the stub has been inflated, and the null
                // check allows for that; both branches inflate the same stub and look up the same
                // network_fail layout.
                ViewStub networkStub = (ViewStub) findViewById(R.id.view_network_fail);
                if (networkStub != null) {
                    networkStub.inflate();
                }
                networkFailLayout = (LinearLayout) findViewById(R.id.network_fail);
                networkFailLayout.setOnClickListener(this);
            }
            networkFailLayout.setVisibility(View.VISIBLE);
        } else {
            if (networkFailLayout != null) networkFailLayout.setVisibility(View.GONE);

            if (failLayout != null) failLayout.setVisibility(View.GONE);

            if (failLayout == null) {
                ViewStub failStub = (ViewStub) findViewById(R.id.view_network_fail);
                if (failStub != null) {
                    failStub.inflate();
                }
                failLayout = (LinearLayout) findViewById(R.id.network_fail);
                failLayout.setOnClickListener(this);
            }
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示异常提示
     *
     * @param code
     * @param retryTime
     */
    public void showErrorDelayed(final int code, final int retryTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showError(code, retryTime);
            }
        }, DEFAULT_DELAY);
    }

    /**
     * Only code 417 shows a page; any other code just hides the animation and stops the timeout.
     */
    private void showError(int code, int retryTime) {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loading = false;
        handler.removeCallbacks(timeOutRunnable);
        switch (code) {
            case 417:
                int resId = R.id.network_fail;
                // A retryTime of 0 or 1 selects news_no_found; any other value keeps network_fail
                // as the id looked up after the no-news stub is inflated.
                switch (retryTime) {
                    case 0:
                        resId = R.id.news_no_found;
                        break;
                    case 1:
                        resId = R.id.news_no_found;
                        break;
                }
                if (failLayout != null) {
                    failLayout.setVisibility(GONE);
                }
                if (networkFailLayout != null) {
                    networkFailLayout.setVisibility(GONE);
                }
                // The stub is inflated only once, and later calls reuse noNewsLayout even when a
                // different resId would now be chosen.
                if (noNewsLayout == null) {
                    ((ViewStub) findViewById(R.id.view_news_nofound)).inflate();
                    noNewsLayout = (LinearLayout) findViewById(resId);
                    noNewsLayout.setOnClickListener(this);
                }
                noNewsLayout.setVisibility(VISIBLE);
                break;
        }


    }

    /**
     * 显示加载动画
     */
    private void showLoadingView() {
        // Shows only the animation layer and hides whichever failure or empty page has been
        // inflated.
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(View.GONE);
        }
        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }
        if (noNewsLayout != null) {
            noNewsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 重新加载点击事件监听器
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // noNewsLayout is also given this listener, but a reload fires only for the loading_fail
        // or network_fail ids.
        if (i == R.id.loading_fail ||
                i == R.id.network_fail) {
            if (null != onReloadListener) {
                onReloadListener.onReload();
                // Loading restarts only when a listener is set.
                restartLoading();
            }
        }
    }

    /**
     * Called from hide() on the handler's thread, after the view has been set GONE.
     */
    public interface OnHiddenListener {
        void onHidden();
    }

}
