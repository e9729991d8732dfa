/*
 * Shows a centered dialog listing coupons through an adapter supplied by the caller, with a close
 * icon and a button that opens FilterSearch. The adapter is set as given, so the rows it shows
 * depend only on the caller. The coupons list is used only by the buy button, which reads the
 * first coupon's class id. The two are not linked in this class.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CouponBean;
import com.selnovia.wanyemarket.ui.adapter.NewbieCouponAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.ArrayList;
import java.util.List;

public class NewbieGiftDialog extends Dialog {
    private NewbieCouponAdapter adapter;
    private ListView giftList;
    private ImageView closeButton;
    private TextView buyButton;

    /**
     * This initial empty list is replaced by the constructor argument.
     */
    List<CouponBean> coupons = new ArrayList<>();

    public NewbieGiftDialog(@NonNull Context context, List<CouponBean> coupons, NewbieCouponAdapter adapter) {
        super(context, R.style.dialog);
        this.coupons = coupons;
        this.adapter = adapter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newbie_giftss);
        // 根据xml布局文件的id获取并设置ListView控件的adapter
        getWindow().setGravity(Gravity.CENTER);
        giftList = findViewById(R.id.list_view_gifts);
        closeButton = findViewById(R.id.iv_cancel);
        buyButton = findViewById(R.id.tv_buy);

        giftList.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one coupon with a classA. An empty list throws
                // IndexOutOfBoundsException on this tap. The class id is sent under the extra
                // "id", and FROM_GIVING is set to true.
                Intent intent = new Intent(getContext(), FilterSearch.class);
                intent.putExtra("id", coupons.get(0).getClassA().getId());
                intent.putExtra("FROM_GIVING", true);
                getContext().startActivity(intent);
                // The dialog is dismissed after the activity start has been requested.
                dismiss();
            }
        });

    }


}
