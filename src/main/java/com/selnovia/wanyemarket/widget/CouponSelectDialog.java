/*
 * Shows a grid of coupon classes in a full-width, centered dialog and reports which one was
 * tapped. onCreate binds a CouponTitleAdapter over the list passed to the constructor. When a cell
 * is tapped, the position is stored in selectedIndex and, only if a listener is set, handed to
 * that listener before the dialog is dismissed. The click handler reads the listener field at tap
 * time, so setListener can replace the constructor's listener at any point.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponClass;
import com.selnovia.wanyemarket.ui.adapter.CouponTitleAdapter;

import java.util.List;

public class CouponSelectDialog extends Dialog {
    private MyGridView gridView;
    List<CouponClass> couponClasses;
    int selectedIndex;
    OnCouponSelectedListener listener;

    public CouponSelectDialog(@NonNull Context context, List<CouponClass> couponClasses, OnCouponSelectedListener listener) {
        super(context, R.style.dialog);
        this.couponClasses = couponClasses;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_quan_dialog);
        Window window = getWindow();
        // Full screen width, with height wrapping the grid.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        gridView = findViewById(R.id.my_grideview);
        CouponTitleAdapter adapter = new CouponTitleAdapter(getContext(), couponClasses);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // With no listener, a tap only records selectedIndex and the dialog stays open.
                if (listener != null) {
                    listener.onSelected(selectedIndex);
                    CouponSelectDialog.this.dismiss();
                }
            }
        });
    }

    public void setListener(OnCouponSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped grid position.
     */
    public interface OnCouponSelectedListener {
        void onSelected(int index);
    }
}
