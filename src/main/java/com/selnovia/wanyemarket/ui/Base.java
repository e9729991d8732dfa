/*
 * Supplies a shared activity base. It sets up a toolbar layout with optional back, title and
 * right-side buttons, inflates subclass content below the toolbar, and offers accessors that
 * forward to the MyApplication singleton for user, location, token and login state. Subclasses
 * supply getContentLayoutId and override onRightClick, onRight2Click or onNavigationClick. onInit
 * must run before the toolbar helpers, because they use the toolbar field and the views it
 * inflates. The class also hides the keyboard on taps outside a focused EditText, reports resume
 * and pause to the analytics agent, pauses image loads while lists scroll, builds the
 * sid/c_s/county_id query string, and starts push registration and IM login.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.user.CityList2Request;
import com.selnovia.wanyemarket.request.user.CityListRequest;
import com.selnovia.wanyemarket.request.user.MobileRegRequest;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.ImInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.utils.IMLoginUtil;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.tencent.TIMCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.SpUtil;
import org.cj.log.AppLogger;

public class Base extends BaseAppCompatFragmentActivity {
    public User getCurrentUser() {
        return ((MyApplication) MyApplication.getInstance()).getCurrentUser();
    }

    /**
     * Requires a county to be set in the application; a null county makes this throw.
     */
    public String getCountyId() {
        return getCounty().getId();
    }

    public Address getAddress2() {
        try {
            // Reads the address saved by saveAddress under the ADDRESS preference key. Any
            // exception, including a failed cast to Address, yields null.
            return (Address) SpUtil.getInstance().getObject("ADDRESS", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveAddress(Address address) {
        try {
            // An IOException while storing is printed and otherwise ignored, so callers get no
            // signal of failure.
            SpUtil.getInstance().putObject("ADDRESS", address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public City getCity() {
        return ((MyApplication) MyApplication.getInstance()).getCity();
    }

    public County getCounty() {
        // Casts the library's application instance to this app's MyApplication; a different
        // application class would throw ClassCastException.
        return ((MyApplication) org.cj.MyApplication.getInstance()).getCounty();
    }

    public IdentityInfo getIdentityInfo() {
        return ((MyApplication) MyApplication.getInstance()).getIdentityInfo();
    }

    public String getAppToken() {
        return ((MyApplication) MyApplication.getInstance()).getAppToken();
    }

    public boolean isLoggedIn() {
        return ((MyApplication) MyApplication.getInstance()).isLoggedIn();
    }

    View contentView;
    protected Toolbar toolbar;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInit(Bundle savedInstanceState) {
        // The parent layout supplies the toolbar and the parent container. It must be set as the
        // content view before the findViewById calls below, since those lookups search it.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_parent, null);
        setContentView(contentView);
        this.toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // Clears the default title so that only the toolbar's own textView, filled by setTitle or
        // setToolbarTitle, shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // -1 means there is no subclass layout. Otherwise the layout is inflated without a parent
        // and added to the parent container, matching the container's width and height.
        if (getContentLayoutId() != -1) {
            View vContent = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
            LinearLayout llContent = (LinearLayout) findViewById(R.id.parent);
            llContent.addView(vContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getContentView() {
        return contentView;
    }

    protected void onRight2Click() {

    }

    /**
     * Subclasses return their layout resource here; the default -1 makes onInit add nothing below
     * the toolbar.
     */
    public int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent sees each period in which the activity is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called after onInit, since toolbar is assigned there. The back icon then calls
     * onNavigationClick, which finishes the activity unless overridden.
     */
    public void initBackNavigation() {
        // 设置返回切换
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
    }

    public void setWebViewBackNavigation(final CustomWebView webView) {
        // 设置返回切换
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the web view's own history and finishes the activity only when
                // no earlier page is left.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });
    }

    protected void onNavigationClick() {
        this.finish();
    }

    @Override
    public void setTitle(int res) {
        // -1 leaves the current title text untouched. This override sets the toolbar's textView,
        // not the window title.
        if (res != -1) {
            TextView textview = (TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView);
            textview.setText(res);
        }
    }

    public void setToolbarTitle(String title) {
        TextView textview = (TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView);
        textview.setText(title);
    }

    public Button initRightTextButton(int title) {
        final Button btRight = (Button) findViewById(R.id.right);
        // With -1 the button is hidden and keeps any listener set earlier. Otherwise it shows the
        // text and routes clicks to onRightClick.
        if (title != -1) {
            btRight.setVisibility(View.VISIBLE);
            btRight.setText(title);
            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        } else {
            btRight.setVisibility(View.GONE);
        }
        return btRight;
    }

    public ImageButton initRightImageButton(int res) {
        // Uses the right_2 view, which is a different id from initRight2Button's right2, but
        // clicks here still go to onRightClick.
        final ImageButton btRight = (ImageButton) findViewById(R.id.right_2);
        if (res != -1) {
            btRight.setVisibility(View.VISIBLE);
            btRight.setImageResource(res);
            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        } else {
            btRight.setVisibility(View.GONE);
        }
        return btRight;
    }


    protected void onRightClick() {

    }



    public ImageButton initRight2Button(int res) {
        final ImageButton btRight2 = (ImageButton) findViewById(R.id.right2);
        // Unlike the other right buttons, this one is always shown; -1 only skips setting an
        // image.
        btRight2.setVisibility(View.VISIBLE);
        if (res != -1) {
            btRight2.setImageResource(res);
        }
        btRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRight2Click();
            }
        });
        return btRight2;
    }


    public void handleError(Throwable error) {

    }

    /** A session timeout (rc 100): the user is asked to log in again. */
    @Override
    public void onResult2(Object object) {
        ((MyApplication) MyApplication.getInstance()).showReloginDialog();
    }

    @Override
    public boolean isHeaderParsingEnabled() {
        return true;
    }

    /**
     * Returns true only when view is an EditText and the touch point lies outside its bounds in
     * window coordinates; a null or non-EditText view gives false. Points exactly on an edge count
     * as outside because the comparisons are strict. Example: a field at left 100, top 200, 300
     * wide and 50 high spans x 100..400 and y 200..250, so a tap at (150, 220) is inside and one
     * at (150, 260) is outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {

        boolean isOutSide = false;
        if (view != null && (view instanceof EditText)) {
            int[] coordinate = {0, 0};
            view.getLocationInWindow(coordinate);
            int left = coordinate[0];
            int top = coordinate[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                isOutSide = false;
            } else {
                isOutSide = true;
            }
        }
        return isOutSide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Checked only on ACTION_DOWN. If the focused view is an EditText and the tap lands
            // outside it, the keyboard is hidden before normal dispatch, so the tap still reaches
            // its target.
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions skip the activity's super dispatch and go straight to the window. They
            // fall back to onTouchEvent when no view consumes them.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }


    /**
     * Builds sid=<sid>&c_s=<cs>&county_id=<id> with values appended as-is. Example: sid "a", c_s
     * "b" and county id "7" give "sid=a&c_s=b&county_id=7". getCountyId requires a county to be
     * set.
     */
    public String getRequestParams() {
        StringBuilder sb = new StringBuilder();
        String sid = AppConfig.getInstance().getSid();
        sb.append("sid=");
        sb.append(sid);
        String c_s = AppConfig.getInstance().getCs();
        sb.append("&c_s=");
        sb.append(c_s);
        sb.append("&county_id=");
        sb.append(getCountyId());
        return sb.toString();
    }

    /**
     * Produces the same string as getRequestParams from the same three values.
     */
    public String getUrlParams() {
        StringBuilder sb = new StringBuilder();
        String sid = AppConfig.getInstance().getSid();
        sb.append("sid=");
        sb.append(sid);
        String c_s = AppConfig.getInstance().getCs();
        sb.append("&c_s=");
        sb.append(c_s);
        sb.append("&county_id=");
        sb.append(getCountyId());
        return sb.toString();
    }


    public void attachGlideScrollListener(AbsListView lv) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests resume only when the list is idle and are paused during both
                // touch scrolling and flinging, so loads queued while scrolling wait until the
                // list stops.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        Glide.with(Base.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触屏滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动做动画
                        Glide.with(Base.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    public void requestInitialData() {
        sendRequest(new CityListRequest(), -1);
    }

    public void requestDataWithFlag(boolean isReral) {
        // isReral selects the second sendRequest argument: 0 when true, and -1 otherwise, the same
        // value requestInitialData passes.
        sendRequest(new CityList2Request(), isReral ? 0 : -1);
    }

    public void registerPush() {

        // Resumes push if it was stopped before the registration ID is read.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // A stored PUSH_CID preference takes priority, and the push library's registration ID is
        // used only when that preference is empty. Registration is sent only for a logged-in user
        // with a non-empty ID.
        String cid = (String) org.cj.MyApplication.getInstance().getPreference("PUSH_CID", "");
        if (TextUtils.isEmpty(cid)) {
            cid = JPushInterface.getRegistrationID(getApplicationContext());
        }
        if (!TextUtils.isEmpty(cid) && isLoggedIn())
            sendRequest(new MobileRegRequest(cid), -1);
    }

    public void loginIm() {
        // Requires a logged-in user with IM info; a null user or ImInfo makes this throw.
        ImInfo im = getCurrentUser().getImInfo();
        // The message listener is registered only after a successful login; on error the failure
        // is only logged.
        IMLoginUtil.login2(im.getIdentifier(), im.getUsersig(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                AppLogger.getInstance().debug("IM LOGIN ERROR [ " + i + " ,  " + s + " ]");
            }

            @Override
            public void onSuccess() {
                AppLogger.getInstance().debug("IM LOGIN SUCCESS ");
                ((MyApplication) MyApplication.getInstance()).registerMessageListener();
            }
        });
    }
}
