/*
 * Shows a bottom-anchored, full-width sheet with album, photo and cancel entries for picking an
 * image source. Each entry dismisses the sheet through select and then hands the listener one of
 * the ACTION_ codes. Cancel is reported as ACTION_CANCEL instead of closing silently.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnovia.wanyemarket.R;

import org.cj.config.AppConfig;

public class ChooseDialog extends Dialog {
    public ChooseDialog(Context context, int flag) {
        super(context, R.style.dialog);
    }

    public ChooseDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Only the listener constructor sets this. With the other two constructors it stays null, and
     * select just dismisses the sheet.
     */
    private OnChooseListener listener;

    public ChooseDialog(Context context, OnChooseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_choose_dialog);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Width comes from the screen width in AppConfig and height wraps the layout, so the sheet
        // spans the screen edge to edge.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.album:
                        select(ACTION_ALBUM);
                        break;

                    case R.id.photo:
                        select(ACTION_PHOTO);
                        break;
                    case R.id.cancle:
                        select(ACTION_CANCEL);
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.album).setOnClickListener(clickListener);
        findViewById(R.id.photo).setOnClickListener(clickListener);
        findViewById(R.id.cancle).setOnClickListener(clickListener);
    }

    public static final int ACTION_ALBUM = 1;
    public static final int ACTION_PHOTO = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_EXTRA = 4;

    public void select(int type) {
        // Dismisses first, so the listener runs with the sheet already closed and may open another
        // dialog or activity.
        dismiss();
        if (listener != null)
            listener.onChoose(type);
    }

    public interface OnChooseListener {
        public void onChoose(int type);
    }
}
