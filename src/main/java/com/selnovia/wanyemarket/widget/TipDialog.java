/*
 * Centered confirmation dialog that shows a message and reports the choice through
 * OnTipResultListener. onConfirmClick and onCancelClick both dismiss first and then pass true or
 * false together with resultExtras. cancelText and sureText, when non-null at onCreate, replace
 * the button labels. The message comes from a string resource or a plain string, depending on the
 * constructor.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 提示框
 */
public class TipDialog extends Dialog {

    /**
     * Leaves message and listener null, so the layout's own alert text is kept and confirming only
     * dismisses.
     */
    public TipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private String message;
    private OnTipResultListener listener;
    Context context;
    private String sureText;
    private String cancelText;
    private Bundle resultExtras;
    private boolean suppressEvent = false;

    public TipDialog(Context context, int messageId, OnTipResultListener listener, boolean suppressEvent) {
        super(context, R.style.dialog);
        this.context = context;
        // Resolved at construction, so an invalid resource id throws here instead of at show time.
        this.message = context.getResources().getString(messageId);
        this.listener = listener;
        this.suppressEvent = suppressEvent;
        // Touching outside cancels the dialog without calling onResult, so the listener hears
        // neither true nor false.
        this.setCanceledOnTouchOutside(true);
    }

    public TipDialog(Context context, String message, OnTipResultListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, after which the window rejects feature requests.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawable(new BitmapDrawable());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button_sure) {
                    onConfirmClick(v);
                } else if (v.getId() == R.id.button_cancle) {
                    onCancelClick(v);
                }
            }
        };
        ((Button) findViewById(R.id.button_sure)).setOnClickListener(clickListener);
        // Each override applies only when set; null keeps the text defined in dialog_tip.
        if (message != null)
            ((TextView) findViewById(R.id.alert_message)).setText(message);
        if (cancelText != null)
            ((Button) findViewById(R.id.button_cancle)).setText(cancelText);
        if (sureText != null)
            ((Button) findViewById(R.id.button_sure)).setText(sureText);
    }

    /**
     * 确认
     */
    public void onConfirmClick(View v) {
        // Dismissed before the callback, so the listener runs with the dialog closed.
        dismiss();
        if (listener != null)
            listener.onResult(true, resultExtras);
    }

    /**
     * 取消
     */
    public void onCancelClick(View v) {
        // Reports false with the same extras as confirm, so the listener can tell the two outcomes
        // apart only by the flag.
        dismiss();
        if (listener != null)
            listener.onResult(false, resultExtras);
    }

    public interface OnTipResultListener {
        /**
         * 点击事件的回调
         *
         * @param bool   点击确定时为true,点击取消时为False
         */
        public void onResult(boolean bool, Bundle extras);
    }
}
