/*
 * Wraps a RefreshListView in a frame, with a status layer drawn on top. The layer shows a spinner
 * while loading, or a message with an icon for empty and error results. Styled XML attributes
 * configure the inner list before it is added. Entering loading calls the list's refresh listener,
 * and onDataLoaded then picks normal, empty or error depending on whether the adapter holds rows
 * beyond headers and footers. An error message can be tapped to load again. The refresh listener
 * must be set before loading starts.
 */
package com.selnovia.wanyemarket.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

public class PullListView extends FrameLayout {
    public static final int STATE_NORMAL = 0, STATE_LOADING = 1, STATE_EMPTY = 2, STATE_ERROR = 3;
    View statusView;
    RefreshListView listView;
    /**
     * These are read when the inner list is built, so pull-refresh starts on and load-more starts
     * off unless the setters are called later.
     */
    public boolean pullRefreshEnabled=true, pullLoadEnabled;
    boolean footerDividersEnabled=true, headerDividersEnabled=true;
    boolean loadOnStart = false;
    int state = STATE_NORMAL;

    Drawable divider;
    int dividerHeight;
    Drawable selector;
    int cacheColorHint;
    int descendantFocusability;
    /**
     * When true, the status layer lets touches through to the list below. Only the empty state
     * sets it.
     */
    boolean blockTouch = false;
    Drawable loadingIcon, errorIcon, emptyIcon;
    private String emptyText;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their index in the PullListView styleable array, so these indices
        // must follow that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullListView);
        divider = a.getDrawable(0);
        dividerHeight = a.getDimensionPixelOffset(1, 0);
        descendantFocusability = a.getInteger(4, ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        footerDividersEnabled = a.getBoolean(5, false);
        headerDividersEnabled = a.getBoolean(10, false);
        selector = a.getDrawable(2);
        cacheColorHint = a.getColor(3, 0);
        loadingIcon = a.getDrawable(6);
        errorIcon = a.getDrawable(7);
        emptyIcon = a.getDrawable(8);

        loadOnStart = a.getBoolean(9, false);
        // All values are read before initListView and initStatusView, because both use them.
        a.recycle();
        initListView();

        initStatusView();
        // Returning true consumes the touch on the status layer. Returning false lets it fall
        // through, so the list beneath can receive it.
        statusView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !blockTouch;
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled=enable;

        listView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled=enable;

        listView.setPullLoadEnable(enable);
    }

    public void addHeaderView(View view) {
        listView.addHeader(view);
    }

    void initListView(){
        listView = new RefreshListView(getContext());
        listView.setPullLoadEnable(pullLoadEnabled);
        listView.setPullRefreshEnable(pullRefreshEnabled);
        // A null divider or selector, or a zero cache colour hint, means the attribute was absent,
        // so the list keeps its own default.
        if (divider != null) {
            listView.setDivider(divider);
        }
        listView.setDividerHeight(dividerHeight);
        listView.setDescendantFocusability(descendantFocusability);
        listView.setFooterDividersEnabled(footerDividersEnabled);
        listView.setHeaderDividersEnabled(headerDividersEnabled);
        if (selector != null) {
            listView.setSelector(selector);
        }
        if (cacheColorHint != 0) {
            listView.setCacheColorHint(cacheColorHint);
        }
        // The list is added before the status view, so the status view is drawn above it.
        addView(listView);
    }


    /**
     * 列表刷新监听接口
     */
    public void setIListViewListener(RefreshListView.OnRefreshListener refreshListener) {
        listView.setIListViewListener(refreshListener);
    }

    /**
     * 列表条目点击监听接口(单击)
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 列表条目长按监听接口
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        listView.setOnItemSelectedListener(listener);
    }

    public void setState(int state, String info) {
        if (statusView == null) {
            Log.e("error", "mview == null");
            return;
        }
        // Repeating the current state does nothing. For example, a second setState(STATE_LOADING,
        // ...) does not call onRefresh again.
        if (this.state == state) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                showList();
                break;
            case STATE_LOADING:
                // The text given with loading becomes the empty message that onDataLoaded uses
                // later. Null falls back to the default no-data text.
                emptyText = info;
                blockTouch = false;
                showLoading();
                break;
            case STATE_EMPTY:
                showEmpty(info);
                break;
            case STATE_ERROR:
                blockTouch = false;
                showError(info);
                break;
        }
        this.state = state;
    }

    void showLoading() {
        statusView.setVisibility(VISIBLE);
        statusView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        statusView.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
        // Starts the actual load, so the refresh listener must already be set on the list.
        listView.getListViewListener().onRefresh();
    }


    void showList() {
        // Only the status layer is hidden; this class hides the list in none of its states.
        statusView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }

    public View getView() {
        return statusView;
    }

    void showError(String info) {
        statusView.setVisibility(VISIBLE);
        statusView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        TextView textViewMessage = (TextView) statusView.findViewById(R.id.textViewMessage);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewMessage.setText(info);
        Drawable drawable=getResources().getDrawable(R.drawable.ic_error);

        // An error icon from the attributes takes precedence over the built-in one. The icon is
        // drawn above the text.
        textViewMessage.setCompoundDrawablesWithIntrinsicBounds(null, errorIcon != null ? errorIcon : drawable, null, null);
        textViewMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping retries: the state moves to loading, which clears the stored empty text
                // and calls onRefresh again.
                setState(STATE_LOADING, null);
            }
        });
    }

    void showEmpty(String message) {
        statusView.setVisibility(VISIBLE);
        blockTouch = true;
        statusView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        TextView textViewMessage = (TextView) statusView.findViewById(R.id.textViewMessage);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewMessage.setText(message);
        // The empty message is not tappable, so any click listener left from an error is removed.
        textViewMessage.setOnClickListener(null);
        Drawable drawable=getResources().getDrawable(R.drawable.ic_empty);
        textViewMessage.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon != null ? emptyIcon : drawable, null, null);
    }

    void initStatusView() {

        statusView = LayoutInflater.from(getContext()).inflate(R.layout.view_pulllistview, null);
        statusView.findViewById(R.id.progressBar);
        addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusView.setVisibility(View.GONE);
        if (loadOnStart) {
            // Deferred by 100 ms, so a caller that sets the refresh listener right after inflation
            // has it in place when loading calls onRefresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(STATE_LOADING, null);
                }
            }, 100);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void stopRefresh() {
        if (listView != null) {
            listView.stopRefresh();
        }
    }

    public void stopLoadMore() {
        if (listView != null) {
            listView.stopLoadMore();
        }
    }

    public void onDataLoaded(boolean success, Throwable error) {
        // The inner list learns the result first; the status layer is chosen afterwards.
        listView.onDataLoaded(success);

        // A failed load with no data shows the error screen, a successful one the empty screen.
        if (!success && error != null && (listView.getAdapter().getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
            // The adapter count includes header and footer views. With one of each, a count of 2
            // means there are no data rows, so the error message is shown.
            setState(STATE_ERROR, error.getMessage());
        } else if (success && (listView.getAdapter().getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
            // Without a message given at loading time, the default no-data string is used.
            setState(STATE_EMPTY, TextUtils.isEmpty(emptyText) ? getContext().getString(R.string.empty_nodata) : emptyText);
        } else {
            // Every other outcome goes back to the plain list. That includes a failure while rows
            // are already shown, and a failure with no error object.
            setState(STATE_NORMAL, null);
        }
    }

    public void resetFooter() {
        listView.resetFooter();
    }

    public RefreshListView getListView() {
        return listView;
    }
}
