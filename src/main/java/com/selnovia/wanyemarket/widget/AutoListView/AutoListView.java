/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header starts hidden above
 * the list by a top padding of minus its measured height. Touch events drive its state machine:
 * NORMAL, then PULL, then RELEASE, then REFRESHING, which calls the refresh listener. The caller
 * ends a refresh with setRefreshTime or setRefreshTimeNow, which puts the header back to NORMAL.
 * The view listens to its own scroll events. When scrolling stops with the footer as the last
 * visible row, it calls the load listener. The caller then calls finishLoadMore and setResultSize,
 * which decides whether more pages may follow.
 */
package com.selnovia.wanyemarket.widget.AutoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import org.cj.util.AppUtils;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    public final static int TYPE_A = 0;
    public final static int TYPE_B = 1;

    /**
     * Extra pull in pixels, beyond the header's height, needed before letting go starts a refresh.
     * With a 60 px header the finger must travel more than 80 px.
     */
    private final static int PULL_THRESHOLD = 20;

    /**
     * NORMAL hides the header. PULL lets it follow the finger. RELEASE means letting go will
     * refresh. REFRESHING keeps it open until setRefreshTime runs.
     */
    private final static int STATE_NORMAL = 0;
    private final static int STATE_PULL = 1;
    private final static int STATE_RELEASE = 2;
    private final static int STATE_REFRESHING = 3;

    private LayoutInflater inflater;

    /**
     * True only from a down touch made while the first row was at the top until the matching up or
     * cancel; move events are ignored otherwise.
     */
    private boolean pulling;
    /**
     * Blocks a second onLoad while one is pending; only finishLoadMore clears it.
     */
    private boolean loadingMore;
    private boolean loadEnable = true;
    private int pageSize = 10;
    /**
     * Set by setResultSize when a page came back short or empty; while true, checkLoadMore asks
     * for nothing.
     */
    private boolean noMoreData;

    private View footerView;

    private TextView loadFullText;
    private TextView noDataText;
    private TextView moreText;
    private ProgressBar loadingBar;

    private View headerView;
    private ImageView arrowImage;
    private TextView tipText;
    private TextView lastUpdateText;
    private ImageView progressImage;
    private TextView nowText;
    private RotateAnimation flipUp;
    private RotateAnimation flipDown;
    Animation loadingAnimation;

    /**
     * Measured once in init; the hidden position is a top padding of minus this value.
     */
    private int headerHeight;
    /**
     * The layout's own top padding, put back while refreshing so the whole header shows.
     */
    private int headerPaddingTop;
    private int headerState;
    private int firstVisibleItem;
    /**
     * The last value from onScrollStateChanged; the PULL to RELEASE step needs it to be touch
     * scrolling.
     */
    private int scrollState;
    private int downY;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    public AutoListView(Context context) {
        super(context);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        loadEnable = true;
        this.loadListener = loadListener;
    }

    public boolean isLoadEnable() {
        return loadEnable;
    }

    public void setLoadEnable(boolean isEnable) {
        loadEnable = isEnable;
        // The footer is removed, and added back once when enabling.
        removeFooterView(footerView);
        if (isEnable) {
            addFooterView(footerView, null, false);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void init(Context context) {

        // Turns the arrow about its centre from 0 to -180 degrees in 100 ms. Fill-after keeps it
        // turned once the animation ends; flipDown below is the reverse.
        flipUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUp.setInterpolator(new LinearInterpolator());
        flipUp.setDuration(100);
        flipUp.setFillAfter(true);

        // The spinner animation comes from resources and gets a linear interpolator so it turns at
        // a constant speed.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.bga_refresh_loading2);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);                        //速度曲线
        flipDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setInterpolator(new LinearInterpolator());
        flipDown.setDuration(100);
        flipDown.setFillAfter(true);

        inflater = LayoutInflater.from(context);

        footerView = inflater.inflate(R.layout.autolistview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

        headerView = inflater.inflate(R.layout.autolistview_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        tipText = (TextView) headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
        progressImage = (ImageView) headerView.findViewById(R.id.progress);
        nowText = (TextView) headerView.findViewById(R.id.now);

        // Read before setHeaderPadding overwrites the top padding, so the original value can be
        // put back later.
        headerPaddingTop = headerView.getPaddingTop();
        // The header has not been laid out yet, so its height is 0 until it is measured by hand
        // here.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        setHeaderPadding(-headerHeight);

        // Neither is a row of the list: a tap on them reaches no item listener.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        // The view listens to its own scrolling to track the top row and the scroll state and to
        // check for load-more.
        setOnScrollListener(this);
    }

    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void notifyLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /**
     * Fills the last-update text and returns the header to NORMAL, which hides it again. Callers
     * use this to end a refresh.
     */
    public void setRefreshTime(String time) {
        lastUpdateText.setText(getContext().getString(R.string.lastUpdateTime, time));
        headerState = STATE_NORMAL;
        updateHeaderState();
    }

    /**
     * Formats a date with a month, day and time pattern through AppUtils, then hands it to
     * setRefreshTime, which also closes the header.
     */
    public void setRefreshTimeNow() {
        String date = AppUtils.formatDate("MM月dd日 HH:mm");
        setRefreshTime(date);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * Hides the footer completely; the next load-more trigger in checkLoadMore makes it visible
     * again.
     */
    public void finishLoadMore() {
        loadingMore = false;
        footerView.setVisibility(View.GONE);
    }

    public void setHeaderEnable(boolean enable) {
        if (enable == false) {
            removeHeaderView(headerView);
        }
    }

    public void setFooterEnable(boolean enable) {
        if (enable == false) {
            removeFooterView(footerView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stored so that a down touch can tell whether the list is scrolled to its very top.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        checkLoadMore(view, scrollState);
    }

    /**
     * A load starts only when scrolling comes to rest and the footer is the last visible position.
     * Loading must also be enabled, no load pending and noMoreData false. Any exception from the
     * position lookup is swallowed and nothing loads.
     */
    private void checkLoadMore(AbsListView view, int scrollState) {
        if (!loadEnable)
            return;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                if (!loadingMore && view.getLastVisiblePosition() == view.getPositionForView(footerView) && !noMoreData) {
                    // Set before notifyLoad, so a listener that calls finishLoadMore at once
                    // clears this flag.
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    notifyLoad();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drives the header state machine but always passes the event to ListView, so normal scrolling
     * still works. A cancel counts as an up. On up, PULL snaps back to NORMAL and RELEASE becomes
     * REFRESHING and calls onRefresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0) {
                    pulling = true;
                    downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (headerState == STATE_PULL) {
                    headerState = STATE_NORMAL;
                    updateHeaderState();
                } else if (headerState == STATE_RELEASE) {
                    headerState = STATE_REFRESHING;
                    updateHeaderState();
                    notifyRefresh();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Example with a 60 px header and downY = 100: a move to y = 190 gives distance 90 and padding
     * 30. Since 90 > 60 + 20, PULL becomes RELEASE. Back at y = 170, distance 70 < 80 returns to
     * PULL; at or above y = 100 it returns to NORMAL.
     */
    private void handleTouchMove(MotionEvent ev) {
        if (pulling) {
            int distance = (int) ev.getY() - downY;
            int topPadding = distance - headerHeight;

            switch (headerState) {
                case STATE_NORMAL:
                    if (distance > 0) {
                        headerState = STATE_PULL;
                        updateHeaderState();
                    }
                    break;
                case STATE_PULL:
                    setHeaderPadding(topPadding);
                    if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                            && distance > (headerHeight + PULL_THRESHOLD)) {
                        headerState = STATE_RELEASE;
                        updateHeaderState();
                    }
                    break;
                case STATE_RELEASE:
                    setHeaderPadding(topPadding);
                    if (distance > 0 && distance < headerHeight + PULL_THRESHOLD) {
                        headerState = STATE_PULL;
                        updateHeaderState();
                    } else if (distance <= 0) {
                        headerState = STATE_NORMAL;
                        updateHeaderState();
                    }
                    break;
            }
        }
    }

    /**
     * Only the top padding changes. A negative value pushes the header that many pixels above the
     * list top.
     */
    private void setHeaderPadding(int topPadding) {
        headerView.setPadding(headerView.getPaddingLeft(), topPadding,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.invalidate();
    }

    /**
     * With pageSize 10: a result of 0 or of 7 sets noMoreData and hides every footer child. A
     * result of exactly 10 allows another load and shows the loading bar and the "more" text. A
     * result of 12 or a negative one changes nothing.
     */
    public void setResultSize(int resultSize) {
        if (resultSize == 0) {
            noMoreData = true;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (resultSize > 0 && resultSize < pageSize) {
            noMoreData = true;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            noMoreData = false;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Applies headerState to the header views. NORMAL hides the header and resets the arrow image.
     * PULL and RELEASE turn the arrow down or up with the flip animations. REFRESHING restores the
     * original top padding, shows the spinning progress image and hides the arrow and the tip.
     */
    private void updateHeaderState() {
        switch (headerState) {
            case STATE_NORMAL:
                setHeaderPadding(-headerHeight);
                tipText.setText(R.string.pull_to_refresh);
                progressImage.setVisibility(View.GONE);
                progressImage.clearAnimation();
                nowText.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.mipmap.refresh_head_arrow);
                break;
            case STATE_PULL:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                progressImage.setVisibility(View.GONE);
                progressImage.clearAnimation();
                nowText.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(flipDown);
                break;
            case STATE_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                progressImage.setVisibility(View.GONE);
                progressImage.clearAnimation();
                nowText.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                tipText.setText(R.string.release_to_refresh);
                arrowImage.clearAnimation();
                arrowImage.setAnimation(flipUp);
                break;
            case STATE_REFRESHING:
                setHeaderPadding(headerPaddingTop);
                progressImage.setVisibility(View.VISIBLE);
                progressImage.startAnimation(loadingAnimation);
                nowText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                lastUpdateText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A parent spec of 0 means UNSPECIFIED with size 0 for the width. The height is exact when the
     * layout params give a positive height; otherwise it is unspecified, so the header takes its
     * natural content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

}
