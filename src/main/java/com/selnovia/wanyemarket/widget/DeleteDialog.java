/*
 * Displays a confirmation message loaded from a string resource. Tapping layout_1 dismisses it and
 * calls onDelete(true). Touching outside cancels it without calling onDelete, so the listener
 * never receives false from this dialog.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 提示框
 */
public class DeleteDialog extends Dialog {
    private String message;
    /**
     * May be null; confirming then only closes the dialog.
     */
    private OnDeleteListener listener;

    public DeleteDialog(Context context, int messageId, OnDeleteListener listener) {
        super(context, R.style.dialog);
        // Resolved once at construction, so an unknown id makes getString throw before the dialog
        // exists.
        this.message = context.getResources().getString(messageId);
        this.listener = listener;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_del);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.layout_1) {
                    onConfirmClick(v);
                }
            }
        };
        findViewById(R.id.layout_1).setOnClickListener(clickListener);
        if (message != null)
            ((TextView) findViewById(R.id.alert_message)).setText(message);
    }

    /**
     * 确认
     */
    public void onConfirmClick(View v) {
        // Dismissed before the callback so the listener acts after the dialog is gone.
        dismiss();
        if (listener != null)
            listener.onDelete(true);
    }

    public interface OnDeleteListener {
        public void onDelete(boolean bool);
    }
}
