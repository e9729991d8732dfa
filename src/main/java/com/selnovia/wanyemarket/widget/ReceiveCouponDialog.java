/*
 * Shows a bottom-anchored coupon panel for a Good, two thirds of the screen high, split into two
 * sections. The first holds coupons whose isReceive is 0, the second holds the rest. onCreate
 * splits good.getCoupeansList into the two lists, shows or hides each section, and binds a
 * GoodDetailCouponAdapter to each non-empty one. Tapping a coupon whose isReceive is 0 sends a
 * GetCouponCoupeansRequest through the hosting Base activity; any other coupon opens FilterSearch
 * for its class. The context must be a Base.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.coupon.parser.ResultDesParser;
import com.selnovia.wanyemarket.coupon.GetCouponCoupeansRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodDetailCouponAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import org.cj.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReceiveCouponDialog extends Dialog {

    private Good good;
    private List<Good.Coupeans> receivedCoupons;
    private List<Good.Coupeans> receivableCoupons;
    private List<Good.Coupeans> coupeanList;
    private MyListView receivableList;
    private MyListView receivedList;

    private RelativeLayout receivableLayout;
    private RelativeLayout receivedLayout;
    private ImageView closeButton;

    private GoodDetailCouponAdapter receivableAdapter;
    private GoodDetailCouponAdapter receivedAdapter;

    Context context;

    public ReceiveCouponDialog(@NonNull Context context, Good good) {
        super(context, R.style.dialog);
        this.context = context;
        this.good = good;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_select_quan);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.gray_1);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width with two thirds of the screen height, using integer division.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), AppConfig.getInstance().getScreenHeight() * 2/3);


        // The good must carry a non-null list, and each coupon's isReceive must be an integer
        // string, or parseInt throws NumberFormatException.
        coupeanList = good.getCoupeansList();
        // 根据xml布局文件的id获取并设置ListView控件的adapter
        receivableList = findViewById(R.id.listview4);
        receivedList = findViewById(R.id.listview5);
            closeButton = findViewById(R.id.iv_cancel);
        receivedLayout = findViewById(R.id.rl_have);
        receivableLayout = findViewById(R.id.rl_get);
       closeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
           }
       });


        // 将优惠券按是否已领分类
        receivableCoupons = new ArrayList<>();
        receivedCoupons = new ArrayList<>();
        // The visibility and adapter work runs inside this loop. With an empty list nothing runs:
        // no adapters are created, no listeners are set, and both sections keep their layout
        // visibility.
        for (int i = 0; i < coupeanList.size(); i++) {
            if (Integer.parseInt(coupeanList.get(i).getIsReceive()) == 0) {
                receivableCoupons.add(coupeanList.get(i));
            } else {
                receivedCoupons.add(coupeanList.get(i));
            }
            if (receivableCoupons.size() == 0 || receivableCoupons == null) {
                receivableLayout.setVisibility(View.GONE);
                receivableList.setVisibility(View.GONE);
            } else {
                receivableList.setVisibility(View.VISIBLE);
                receivableLayout.setVisibility(View.VISIBLE);
                // A new adapter is built on each pass over the growing list, so the adapter from
                // the last pass covers the complete split. Example: isReceive values 0, 1, 0 leave
                // two receivable coupons and one received coupon.
                receivableAdapter = new GoodDetailCouponAdapter(getContext(), receivableCoupons);
                receivableList.setAdapter(receivableAdapter);
            }

            if (receivedCoupons.size() == 0 || receivedCoupons == null) {
                receivedLayout.setVisibility(View.GONE);
                receivedList.setVisibility(View.GONE);
            } else {
                receivedList.setVisibility(View.VISIBLE);
                receivedLayout.setVisibility(View.VISIBLE);
                receivedAdapter = new GoodDetailCouponAdapter(getContext(), receivedCoupons);
                receivedList.setAdapter(receivedAdapter);
            }

            // The listener is attached to the current adapter on each pass, so the one on the
            // final adapter is the one that remains.
            if (receivableAdapter != null) {
                receivableAdapter.setListener(new GoodDetailCouponAdapter.OnCouponClickListener() {
                    @Override
                    public void onCouponClick(int position, Good.Coupeans coupeans) {
                        // 领券
                        if (Integer.parseInt(coupeans.getIsReceive()) == 0) {
                            ((Base) context).sendRequest(new GetCouponCoupeansRequest(coupeans), Objects.requireNonNull((Base)context).new ResponseCallback() {
                                @Override
                                public void onSuccessBody(String result) throws Exception {
                                    super.onSuccessBody(result);

                                    // A status code of 0 marks the coupon as "1" locally and
                                    // refreshes the list. The coupon stays in the receivable list,
                                    // so a later tap on it takes the else branch and opens
                                    // FilterSearch.
                                    try {
                                        ResultDesParser parser = new ResultDesParser();
                                        parser.parse(result);
                                        if (parser.getStatusCode() == 0) {
                                            coupeans.setIsReceive("1");
                                            receivableAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        ((Base) context).onRequestFailure(null, e);
                                        // Parse errors are first reported through the host's
                                        // onRequestFailure with a null request.
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void handleFailure(Throwable t) {
                                    ((Base) context).onRequestFailure(null, t);
                                    // Network failures are reported to the host before the
                                    // superclass's own handling runs.
                                    super.handleFailure(t);
                                }
                            });
                        } else {
                            // Sends the coupon's class id under "ID", with GoodDetail set to true.
                            Good.Coupeans.ClassA classA = coupeans.getClassA();
                            Intent intent = new Intent(getContext(), FilterSearch.class);
                            intent.putExtra("ID", classA.getId());
                            intent.putExtra("GoodDetail", true);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        // Set once after the loop. Tapping a received coupon always opens FilterSearch for its
        // class.
        if (receivedAdapter != null) {
            receivedAdapter.setListener(new GoodDetailCouponAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClick(int position, Good.Coupeans coupeans) {
                    Good.Coupeans.ClassA classA = coupeans.getClassA();
                    Intent intent = new Intent(getContext(), FilterSearch.class);
                    intent.putExtra("ID", classA.getId());
                    intent.putExtra("GoodDetail", true);
                    getContext().startActivity(intent);
                }
            });
        }

    }
}
