/*
 * Cancels an order after the user enters a reason. onInit binds the reason field and image, reads
 * the Order from the intent, hides layout_9 and fills the order summary through fillViews. The
 * submit button calls validateReason and, if a reason is present, sends an OrderOpRequest. That
 * request's own callback shows a toast, sets result 5 and finishes. A ReturnRequest success,
 * handled in onRequestSuccess, ends the screen the same way with a different toast.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.shop.OrderOpRequest;
import com.selnovia.wanyemarket.request.shop.ReturnRequest;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.AppUtils;
import org.cj.http.protocol.HttpRequest;

/**
 * 申请退款
 *
 */
public class CommitRefund extends Base implements View.OnClickListener {

    EditText reasonEdit;
    Order order;
    ImageView goodImage;
    int statusPending = 1;
    int statusDone = 2;

    {
        order = new Order();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_commit_refund;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.initBackNavigation();
        setTitle(R.string.bt_cancle_order);
        initRightTextButton(R.string.bt_submit);
        goodImage = (ImageView) findViewById(R.id.imageView1);
        reasonEdit = (EditText) findViewById(R.id.editText1);
        // Read under the full class name of Order, and fillViews reads from the order right after,
        // so a missing extra fails there.
        order = (Order) getIntent().getExtras().get(Order.class.getName());
        findViewById(R.id.layout_9).setVisibility(View.GONE);
        fillViews();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // An empty reason stops here with a toast, and no request is sent.
        if (validateReason()) {
            cancelOrder(1);
        }
    }

    public void cancelOrder(int type) {
        // Uses a callback for this request instead of onRequestSuccess. The request carries the
        // order id, the constant 1 and the reason text.
        sendRequest(new OrderOpRequest(order.getId(), 1, reasonEdit.getText().toString()), new BaseAppCompatFragmentActivity.ResponseCallback() {
            @Override
            public void onSuccessBody(String responseString) throws Exception {
                super.onSuccessBody(responseString);
                new XmlResponseParser().parse(responseString);
                showToast(R.string.HINT_CANCLED);
                // Result code 5 is set before finish, as in the ReturnRequest path below.
                setResult(5);
                finish();
            }
        });
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) throws Exception {
        super.onRequestSuccess(request, responseString);
        if (request instanceof ReturnRequest) {
            new XmlResponseParser().parse(responseString);
            showToast(R.string.HINT_SUBMIT);
            setResult(5);
            finish();
        }
    }

    /**
     * The date is converted from the yyyyMMddHHmmss pattern to yyyy-MM-dd HH:mm, both prices go
     * through tx_price_, and the original price is struck through. The total price is parsed with
     * Float.parseFloat, so a non-numeric total throws here.
     */
    public void fillViews() {
        ((TextView) findViewById(R.id.textView1)).setText(AppUtils.formatDate(order.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.textView4)).setText(order.getGood().getName());
        ((TextView) findViewById(R.id.textView5)).setText(getString(R.string.tx_price_, order.getGood().getBuy_price()));
        ((TextView) findViewById(R.id.textView6)).setText(getString(R.string.tx_price_, order.getGood().getOri_price()));
        ((TextView) findViewById(R.id.textView6)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (order.getDeliver_time().length() == 12) {
            ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.tx_order_ms, order.getAll_goods(), WebConstants.priceFormat.format(Float.parseFloat(order.getTotal_price())))));
        } else {
            ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.tx_order_ms, order.getAll_goods(), WebConstants.priceFormat.format(Float.parseFloat(order.getTotal_price())))));
        }
        goodImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(order.getGood().getImg()).into(goodImage);
        // Only status 2 sets textView2: revc_status 1 or 2 shows the waiting text and 3 shows the
        // received text. Any other value, or any other status, leaves the text as the layout has
        // it.
        switch (order.getStatus()) {
            case (2):
                if (order.getRevc_status() == 1 || order.getRevc_status() == 2) {
                    ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_wait_rev));
                } else if (order.getRevc_status() == 3) {
                    ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_has_rev));
                }
                break;
        }
    }


    public boolean validateReason() {
        boolean isEffective = true;

        // TextUtils.isEmpty treats both null and "" as empty, so text made only of spaces still
        // counts as a reason.
        if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
            showToast("请输入退货退款原因");
            isEffective = false;
        }

        return isEffective;
    }

    public void onClick(View v) {

    }

}
