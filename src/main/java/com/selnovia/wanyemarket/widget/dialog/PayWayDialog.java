/*
 * Lets the user pick one of two payment options, shown as tappable rows in an AlertDialog. Tapping
 * a row calls the matching listener method and then closes the dialog. What each row stands for is
 * set by the layout and the listener. setListener must be called before the dialog is shown,
 * because both handlers call the listener directly.
 */
package com.selnovia.wanyemarket.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnovia.wanyemarket.R;

public class PayWayDialog extends DialogFragment {

    private RelativeLayout payWay1Layout;
    private RelativeLayout payWay2Layout;
    /**
     * A listener is required before any row is tapped. As a plain field, it is not restored when
     * the framework recreates the fragment.
     */
    private PayWayListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateDialog, so getDialog is available. The transparent background
        // removes the default frame around the custom layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_way, null);

        payWay1Layout = (RelativeLayout) view.findViewById(R.id.rl_pay_1);
        payWay2Layout = (RelativeLayout) view.findViewById(R.id.rl_pay_2);

        payWay1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPayWay1();
                getDialog().dismiss();
            }
        });

        payWay2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPayWay2();
                getDialog().dismiss();
            }
        });

        dialogBuilder.setView(view);
        return dialogBuilder.create();
    }

    public void setListener(PayWayListener listener) {
        this.listener = listener;
    }

    public interface PayWayListener {
        void onPayWay1();
        void onPayWay2();
    }
}
