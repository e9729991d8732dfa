/*
 * Shows a bottom-anchored coupon panel that fills the screen width and two thirds of its height,
 * with a list view and a close icon. Only the two-argument constructor applies the bottom_dialog
 * style, stores the context and enables closing on an outside tap. It ignores its themeResId
 * argument. The one-argument constructor keeps the default theme and leaves context null. onCreate
 * sets up the window, wires the close icon to dismissDialog and then calls initCoupons.
 */
package com.selnovia.wanyemarket.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponInfo;
import com.selnovia.wanyemarket.ui.adapter.GoodDetailCouponAdapter;

import org.cj.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodCouponDialog extends Dialog {
    private Context context;
    private MyListView listView;
    private GoodDetailCouponAdapter adapter;

    public GoodCouponDialog(@NonNull Context context) {
        super(context);
    }

    public GoodCouponDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.good_detail_quan);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Zero padding on the decor view lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Sized from AppConfig screen metrics with integer division. For example, a screen height
        // of 1920 gives 1920 * 2 / 3 = 1280 pixels.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), AppConfig.getInstance().getScreenHeight() * 2 / 3);
        listView =  findViewById(R.id.listView1);
        ImageView ivCancel =  findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_cancel:
                        dismissDialog();
                        break;
                }
            }
        });
        initCoupons();
    }

    private void initCoupons() {
        List<CouponInfo>coupons = new ArrayList<>();
        // Builds five CouponInfo entries with identical fixed field values into a local list.
        for (int i = 0;i< 5;i++){
            CouponInfo coupon = new CouponInfo();
            coupon.setGoodName("金领冠奶粉 400ml");
            coupon.setStatus( "0");
            coupon.setCouponName("50元优惠券");
            coupon.setMoney("50");
            coupon.setStateText("立即领取");
            coupon.setValidTime("2018.09.02-2018.09.06");
            coupon.setCondition("满100减10元");
            coupon.setButtonText("立即领取");
            coupons.add(coupon);
        }

    }

    private void dismissDialog() {
        this.dismiss();
    }
}
