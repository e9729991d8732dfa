/*
 * Binds orders into list rows: date, goods image and name, goods count, total price, a validity
 * line and up to five action buttons. The buttons' visibility, text and handlers depend on the
 * order status. Button clicks never act on the order directly. Each one sends a message with a
 * fixed what code and the Order as obj to the Handler given to the constructor, which does the
 * work. Only tapping the parcel number in status 3 starts an activity itself: a browser page for
 * tracking.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import org.cj.util.AppUtils;

import java.util.List;

public class OrderAdapter extends BaseItemAdapter {

    /**
     * Every button message is sent to this handler, so it has to be non-null once rows can be
     * clicked.
     */
    Handler handler12 = null;
    public OrderAdapter(Context context, List<?> list, Handler handler) {
        super(context, list);
        handler12 = handler;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final Order order = (Order) getItem(position);
        ItemViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_order, null);
            holder = new ItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        LinearLayout selectLayout = holder.getLinearLayout1();
        ImageView goodsImage = holder.getFirstImage();
        Button firstBt = holder.getFirstButton();
        Button secondBt = holder.getSecondButton();
        Button thirdBt = holder.getThirdButton();
        Button fourthBt = holder.getFourthButton();
        Button fith = holder.getFifthButton();
        TextView title = holder.getTitleText();//标题
        TextView orderStatus = holder.getSubtitleText();//订单状态
        TextView typeName = holder.getContentText();//订单名字
        TextView ordernum = holder.getSignText();//1个商品的字样

        // On first bind, the label's layout text is saved in a view tag keyed by the label's own
        // id. Kind 6 can then restore that text after kind 7 has overwritten it on a reused view.
        // Kind 7 shows the lottery-order string, and any other kind hides the label.
        TextView kindText = (TextView) holder.rootView.findViewById(R.id.textView16);
        if (kindText.getTag(R.id.textView16) == null) {
            kindText.setTag(R.id.textView16, kindText.getText());
        }
        int kind = order.getKind();
        if(kind== 6){
            kindText.setVisibility(View.VISIBLE);
            kindText.setText((CharSequence) kindText.getTag(R.id.textView16));
        }else if(kind==7){
            kindText.setVisibility(View.VISIBLE);
            kindText.setText(context.getString(R.string.LOTTOTYORDER));
        }else {
            kindText.setVisibility(View.GONE);
        }
        //图片处理
        com.bumptech.glide.Glide.with(context).load(order.getGood().getImg())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.mipmap.network).into(goodsImage);
        // The VIP marker shows for any non-zero VIP value of the order's goods.
        holder.getThirdImage().setVisibility(order.getGood().getVip() == 0 ? View.GONE : View.VISIBLE);
        // AppUtils reformats the order date from the compact yyyyMMddHHmmss pattern to a readable
        // one with minute precision.
        title.setText(AppUtils.formatDate(order.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        typeName.setText(order.getGood().getName());

        // The goods count fills the string resource's placeholder, and the result is parsed as
        // HTML, so markup in the resource styles the text.
        ordernum.setText(Html.fromHtml(context.getString(R.string.tx_order_ms_, String.valueOf(order.getAll_goods()))));

        // These resets run before the switch, so a recycled row starts with the selection layout
        // shown and the third button and tracking row hidden. Only status 3 shows the tracking row
        // again.
        selectLayout.setVisibility(View.VISIBLE);
        thirdBt.setVisibility(View.GONE);
        holder.getRootView().findViewById(R.id.rl).setVisibility(View.GONE);
        // The fourth button always sends message 115. The holder's getters show every button on
        // each bind, so it stays visible unless the status case hides it.
        holder.getFourthButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler12.obtainMessage(115, order).sendToTarget();
            }
        });
        // Each status sets its own button visibility, text and messages. Statuses without a case
        // keep the buttons the holder's getters showed.
        switch (order.getStatus()) {
            case 2://待发货
                fourthBt.setVisibility(View.VISIBLE);
                secondBt.setVisibility(View.GONE);
                // An order without an invoice offers one (message 31).
                firstBt.setVisibility(TextUtils.isEmpty(order.getInvoice_id()) ? View.VISIBLE : View.GONE);
                firstBt.setText("申请发票");

                // When kill_status is "1", a share status of "1" shows the not-shared text and the
                // fifth button, which sends 110, and "2" shows awaiting shipment. Other share
                // values leave the status text and fifth button as the recycled row had them.
                if (order.getKill_status().equals("1")) {
                    if (order.getShareStatus().equals("1")) {
                        orderStatus.setText("未分享");

                        fith.setVisibility(View.VISIBLE);
                    } else if (order.getShareStatus().equals("2")) {
                        orderStatus.setText("等待发货");
                        fith.setVisibility(View.GONE);
                    }
                } else {
                    fith.setVisibility(View.GONE);
                    orderStatus.setText("等待发货");
                }

                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(31, order).sendToTarget();
                    }
                });
                fith.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(110, order).sendToTarget();
                    }
                });
                break;
            // Closed orders keep only the first button, labelled delete, which sends 10. This is
            // the same code status 5 binds to its hidden first button.
            case 6://已关闭  firstBt 为删除订单
                orderStatus.setText("已关闭");
                firstBt.setText(context.getString(R.string.bt_del_order));
                secondBt.setVisibility(View.GONE);
                fourthBt.setVisibility(View.GONE);
                fith.setVisibility(View.GONE);
                firstBt.setVisibility(View.VISIBLE);
                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(10, order).sendToTarget();
                    }
                });
                break;
            // Same as status 2 without the kill and share branch: the invoice button sends 31 and
            // shows only when the order has no invoice id.
            case 7://已评价
                fourthBt.setVisibility(View.VISIBLE);
                secondBt.setVisibility(View.GONE);
                firstBt.setVisibility(TextUtils.isEmpty(order.getInvoice_id()) ? View.VISIBLE : View.GONE);
                firstBt.setText("申请发票");
                fith.setVisibility(View.GONE);
                orderStatus.setText("已评价");
                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(31, order).sendToTarget();
                    }
                });
                break;
            // The first button gets text and a handler for 27 but stays hidden. The second button
            // confirms receipt with 11, and the tracking row shows the order's log code.
            case 3://待收货  secondBt确认收货
                orderStatus.setText("待收货");
                firstBt.setVisibility(View.GONE);
                fith.setVisibility(View.GONE);
                firstBt.setText(context.getString(R.string.tx_link_kd_));
                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(27, order).sendToTarget();
                    }
                });


                secondBt.setVisibility(View.VISIBLE);
                secondBt.setText(context.getString(R.string.bt_confirm_rev));
                holder.getFrameLayout().setVisibility(View.VISIBLE);
                secondBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(11, order).sendToTarget();
                    }
                });

                RelativeLayout rl = (RelativeLayout) holder.getRootView().findViewById(R.id.rl);

                final TextView tv_no = (TextView) holder.getRootView().findViewById(R.id.tv_no);
                rl.setVisibility(View.VISIBLE);
                // Tapping the tracking number opens IBrowser on a tracking URL built from the ship
                // code as the carrier type and the log code as the parcel id.
                tv_no.setText(order.getLog_code());

                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, IBrowser.class);
                        intent.putExtra("URL", "http://m.kuaidi100.com/index_all.html?post_type=" + order.getShip_code() + "&postid=" + order.getLog_code());
                        context.startActivity(intent);
                    }
                });

                break;
            // The first button cancels (9) and the second pays (8). An overdue value of 2 marks
            // the order expired and hides the pay button; its handler is still attached.
            case 4://待付款，取消订单，前往支付
                firstBt.setVisibility(View.VISIBLE);
                firstBt.setText("取消订单");

                thirdBt.setVisibility(View.GONE);
                secondBt.setVisibility(View.VISIBLE);
                fourthBt.setVisibility(View.GONE);
                fith.setVisibility(View.GONE);
                holder.getFrameLayout().setVisibility(View.VISIBLE);
                secondBt.setText("付款");
                orderStatus.setText("等待付款");

                if (order.getOverdue() == 2) {
                    orderStatus.setText("已过期");
                    secondBt.setVisibility(View.GONE);
                }

                secondBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(8, order).sendToTarget();
                    }
                });
                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(9, order).sendToTarget();
                    }
                });
                break;
            // The first button is hidden, and the second, labelled for review, sends 13.
            case 5://待评价
                orderStatus.setText("待评价");
                firstBt.setText(context.getString(R.string.bt_del_order));
                secondBt.setText("评价");

                firstBt.setVisibility(View.GONE);
                secondBt.setVisibility(View.VISIBLE);
                fourthBt.setVisibility(View.GONE);
                fith.setVisibility(View.GONE);
                firstBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(10, order).sendToTarget();
                    }
                });
                secondBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler12.obtainMessage(13, order).sendToTarget();
                    }
                });
                break;

        }

        // The ternary yields a resource id, so setText(int) loads the string. An isTgValid of "1"
        // shows the invalid string, and any other non-empty value shows the valid one. Empty
        // clears the text. The line is visible only when isTg() is true.
        if (!TextUtils.isEmpty(order.getIsTgValid())) {

            //设置订单的有效性
            holder.getDateText().setText((order.getIsTgValid().equals("1") ? R.string.invalid : R.string.valid));
        } else {
            holder.getDateText().setText("");
        }

        holder.getDateText().setVisibility(order.isTg() ? View.VISIBLE : View.GONE);
        // The total price is shown as the order's raw string, with no price formatting.
        holder.getPriceText().setText(order.getTotal_price());

        return v;
    }
}
