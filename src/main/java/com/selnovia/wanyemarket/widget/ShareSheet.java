/*
 * Bottom-anchored, full-width share sheet built from the share_xml layout. Tapping a target
 * dismisses it through notifyShare and passes the listener a SHARE_ code, or 0 for cancel. Unlike
 * ShareDialog it never changes the ll_friend row, so every target in the layout stays as inflated.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnovia.wanyemarket.R;

import org.cj.config.AppConfig;

public class ShareSheet extends Dialog {
    public ShareSheet(Context context, OnShareSheetListener listener) {
        // Default dialog theme; the window setup in onCreate supplies the bottom placement and the
        // animation.
        super(context);
        this.listener = listener;
    }

    public ShareSheet(Context context) {
        // No listener is set, so any tap only closes the sheet.
        super(context);
    }

    OnShareSheetListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which locks the window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_xml);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width with wrapped height; the gravity set above pins the sheet to the
        // bottom edge.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weixin_share:
                        notifyShare(SHARE_WEIXIN);
                        break;
                    case R.id.friend_share:
                        notifyShare(SHARE_FRIEND);
                        break;
                    case R.id.qq_share:
                        notifyShare(SHARE_QQ);
                        break;
                    case R.id.qzone_share:
                        notifyShare(SHARE_QZONE);
                        break;
                    case R.id.cancle_share:
                        // Cancel is reported as 0 instead of being skipped, so listeners must
                        // treat 0 as no share.
                        notifyShare(0);
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.weixin_share).setOnClickListener(clickListener);
        findViewById(R.id.friend_share).setOnClickListener(clickListener);
        findViewById(R.id.qq_share).setOnClickListener(clickListener);
        findViewById(R.id.qzone_share).setOnClickListener(clickListener);
        findViewById(R.id.cancle_share).setOnClickListener(clickListener);
    }

    /**
     * Same values as ShareDialog's constants, so one listener body can handle either sheet.
     */
    public static final int SHARE_WEIXIN = 0X11;
    public static final int SHARE_FRIEND = 0X22;
    public static final int SHARE_QQ = 0X33;
    public static final int SHARE_QZONE = 0X44;

    public void notifyShare(int type) {
        // Closed before notifying, so the listener runs with the sheet already gone.
        dismiss();
        if (listener != null)
            listener.onShare(type);
    }

    public interface OnShareSheetListener {
        public void onShare(int type);
    }
}
