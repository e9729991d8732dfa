/*
 * Collects and submits a refund request for the order passed in by intent, whose type "1" or "2"
 * was chosen on the previous screen. It shows the order's goods, prefills the refund amount and
 * its ceiling, and loads refund reasons from the server. The user picks a goods-received status
 * (type "1" only), a reason and a description, and adds images; the add button is hidden once
 * three are shown. Each picked or taken image is resized and uploaded, and its returned path is
 * stored in the order while the tile shows the returned URL. Submission is validated locally and
 * sent as one order request; on success the screen returns result 100, closes and opens the refund
 * list.
 */
package com.selnovia.wanyemarket.ui.me.order.refund;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.api.goods.UserTuiReasonListRequest;
import com.selnovia.wanyemarket.request.order.OrderOperateRequest;
import com.selnovia.wanyemarket.request.order.RefundImageUploadRequest;
import com.selnovia.wanyemarket.parser.RefundReasonParser;
import com.selnovia.wanyemarket.parser.response.order.ImageResponse;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.RefundBean;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ApplyAfterSaleAdapter;
import com.selnovia.wanyemarket.ui.adapter.RefundReasonAdapter;
import com.selnovia.wanyemarket.widget.MyListView;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;
import com.selnovia.wanyemarket.widget.ChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.AppUtils;
import org.cj.util.ImageUtils;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.FlowLayout;

/**
 * 
 * 申请退款界面（退款类型在上个界面选择）
 * 
 */
@SuppressLint("InflateParams")
public class OnlyTuiKuanActivity extends Base implements View.OnClickListener,
        ApplyAfterSaleAdapter.OnRefundChangeListener {
    private ApplyAfterSaleAdapter adapter;
    private TextView addGoodsView;
    private EditText descriptionEdit, moneyEdit;
    private MyListView goodsListView;
    private LinearLayout emptyLayout;
    private RelativeLayout goodStateLayout;
    /**
     * Side length in pixels of each square image tile, computed once in onInit.
     */
    private int itemSize;
    private TextView maxMoneyView;
    private RelativeLayout reasonLayout;
    private List<RefundBean> reasons = new ArrayList<>(); // 退款原因
    private TextView statusView;
    private FlowLayout flowLayout;
    private FlowLayout.LayoutParams flowLayoutParams;
    /**
     * Size applied to each uploaded image's ImageView. onInit sets it to the same square as the
     * tiles.
     */
    private FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    
    /**
     * Replaced in onInit by the intent's order, and again when GoodsEditActivity returns. Every
     * form field is written into this object.
     */
    private Order order = new Order();
    /**
     * Request code for GoodsEditActivity, kept apart from 1 and 2, which onActivityResult reads as
     * gallery and camera.
     */
    private static final int REQUEST_GOODS = 650;
    /**
     * Index into reasons of the chosen reason, or -1 before any choice. It is passed to the reason
     * dialog to preselect a row.
     */
    private int selectedReason = -1;
    /**
     * Holds the camera's target path between chooseImage and onActivityResult. After that it holds
     * the resized file's path until upload.
     */
    public String imagePath = "";// 调摄像头或图库后的图片路径

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_refund_apply;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        // Type "1" is refund only. Any other value gets the refund-with-return title.
        if (order.getType().equals("1"))
            setTitle(R.string.tx_apply_refund);
        else
            setTitle(R.string.order_refund_tkth);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        // For example, if dip2px(this, 10) returns 30 on a 1080-pixel-wide screen, each tile is
        // (1080 - 30 * 10) / 3 = 260 pixels square.
        itemSize = (AppConfig.getInstance().getScreenWidth() - AppUtils.dip2px(this, 10) * 10) / 3;
        flowLayoutParams = new FlowLayout.LayoutParams(itemSize, itemSize);
        p2.width = flowLayoutParams.width;
        p2.height = flowLayoutParams.width;
        addGoodsView = (TextView) findViewById(R.id.tv_add_edit);
        goodStateLayout = (RelativeLayout) findViewById(R.id.rl_good_state);
        reasonLayout = (RelativeLayout) findViewById(R.id.rl_tuikuan_resaon);
        moneyEdit = (EditText) findViewById(R.id.tv_tuikuan_money);
        descriptionEdit = (EditText) findViewById(R.id.et_des);
        maxMoneyView = (TextView) findViewById(R.id.tv_zuiduo_money);
        statusView = (TextView) findViewById(R.id.tv_select);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        goodsListView = (MyListView) findViewById(R.id.autolistview);
        // The goods-state row is shown for type "1" only. This matches validateRefund, which asks
        // for a status only for that type.
        if (order.getType().equals("1"))
            goodStateLayout.setVisibility(View.VISIBLE);
        else
            goodStateLayout.setVisibility(View.GONE);
        addGoodsView.setOnClickListener(this);
        // Adding goods is offered only when the order had more than one good and no coupon was
        // used. INVISIBLE keeps the row's space.
        addGoodsView.setVisibility(getIntent().getBooleanExtra("FLAG", false) && !order.isUsrCoupon() ? View.VISIBLE
                : View.INVISIBLE);
        findViewById(R.id.iv).setOnClickListener(this);
        findViewById(R.id.btn_sub).setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        goodStateLayout.setOnClickListener(this);

        adapter = new ApplyAfterSaleAdapter(this, order.getGoods(), false);
        adapter.setRefundChangeListener(this);
        // Per-good buttons are off for coupon or multiple orders. For those, fillRefundPrice and
        // fillMaxPrice use the server total instead of the goods.
        adapter.setButtonsEnabled(!order.isUsrCoupon() && !order.isMultipleOrder());
        goodsListView.setAdapter(adapter);
        sendRequest(new UserTuiReasonListRequest());
        // Both prices are filled from the order's goods as passed in, before any reply arrives.
        fillRefundPrice();
        fillMaxPrice();
        // The add-image tile gets the same square size as the uploaded tiles.
        findViewById(R.id.imageViewDefault).setLayoutParams(flowLayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_add_edit:// 添加
            startActivityForResult(new Intent(this, GoodsEditActivity.class).putExtra(
                    Order.class.getName(), order), REQUEST_GOODS);
            break;
        case R.id.rl_good_state:// 商品状态
            showStatusDialog();
            break;
        case R.id.rl_tuikuan_resaon:// 退款原因
            showReasonDialog(reasons);
            break;
        case R.id.iv:
            // The add button stays visible while fewer than three images are stored. The chooser
            // opens in either case.
            if (order.getRefundImages().size() < 3)
                findViewById(R.id.iv).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.iv).setVisibility(View.GONE);
            chooseImage();
            break;
        case R.id.btn_sub:
            // validateRefund also copies the amount and description into the order, so the request
            // carries the current input.
            if (validateRefund())
                sendRequest(new OrderOperateRequest(order));
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        super.onRequestFailure(request, error);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // The three reply types are checked separately. A reasons reply replaces the whole list;
        // until it arrives, the reason dialog shows the list held at that moment.
        if (request instanceof UserTuiReasonListRequest) {
            RefundReasonParser refundResponse = new RefundReasonParser();
            refundResponse.parse(result);
            reasons = refundResponse.getRefunds();
        }
        if (request instanceof RefundImageUploadRequest) {
            ImageResponse imageResponse = new ImageResponse();
            imageResponse.parse(result);
            addImage(imageResponse.getImgUrl(),imageResponse.getImgPath());
        }
        if (request instanceof OrderOperateRequest) {
            // If parsing throws, the steps below do not run. Result 100 makes ApplyRefundActivity
            // finish as well when it receives it.
            new XmlResponseParser().parse(result);
            showToast(R.string.HINT_SUB_APPLY_REEFUND);
            setResult(100);
            finish();
            startActivity(new Intent(this, TuiHuanHuoActivity.class));
        }
    }

    private void showStatusDialog() {
        new RefundStatusDialog(this).show();
    }

    /**
     * Single-choice dialog for whether the goods were received. revc_status 0 means unset, 1 the
     * first button and 2 the second.
     */
    public class RefundStatusDialog extends Dialog {
        public RefundStatusDialog(Context context) {
            super(context, R.style.dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_refund_status_dialog);
            Window window = this.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setLayout(org.cj.config.AppConfig.getInstance().getScreenWidth() * 3 / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a non-zero status preselects a button, so the first opening shows none checked.
            if (order.getRevc_status() != 0)
                ((RadioGroup) findViewById(R.id.rg)).check(order.getRevc_status() == 1 ? R.id.rb1
                        : R.id.rb2);
            ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing stores the status, closes the dialog and shows the matching label
                    // at once.
                    order.setRevc_status(checkedId == R.id.rb1 ? 1 : 2);
                    RefundStatusDialog.this.dismiss();
                    showRecStatus();
                }
            });
        }
    }

    /**
     * Lists the reasons in single-choice mode. Its own adapter and reasons fields shadow the
     * activity's, so OnlyTuiKuanActivity.this is needed to reach the outer adapter.
     */
    public class RefundReasonDialog extends Dialog {
        RefundReasonAdapter adapter;
        ListView listView;
        List<RefundBean> reasons = new ArrayList<>();
        int selected;

        public RefundReasonDialog(Context context, List<RefundBean> reasons, int selected) {
            super(context, R.style.dialog);
            this.reasons = reasons;
            this.selected = selected;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_order_cancle_reason);
            ((TextView) findViewById(R.id.textView1)).setText("退款原因");
            listView = findViewById(R.id.types);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            adapter = new RefundReasonAdapter(getContext(), reasons, listView);
            // Checking the row before setAdapter restores the last choice; -1 leaves no row
            // checked.
            if (selected != -1)
                listView.setItemChecked(selected, true);
            listView.setAdapter(adapter);
            getWindow()
                    .setLayout(org.cj.config.AppConfig.getInstance().getScreenWidth() * 3 / 4,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // selectReason runs on the activity and sets the order's reasonId and the
                    // labels. The dialog closes after one pick.
                    selectReason(position);
                    listView.setItemChecked(position, true);
                    OnlyTuiKuanActivity.this.adapter.notifyDataSetChanged();
                    RefundReasonDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Coupon or multiple orders take the server total as the amount. Otherwise each good's buy
     * price is multiplied by its refund count and summed, e.g. 12.50 × 2 + 3.00 × 1 = 28.0, then
     * formatted with priceFormat.
     */
    private void fillRefundPrice() {
        if (order.isUsrCoupon() || order.isMultipleOrder()) {
            moneyEdit.setText(order.getMaxPrice());
        } else {
            float price = 0;
            for (Good good : order.getGoods()) {
                price += Float.parseFloat(good.getBuy_price()) * good.getRefund_sum();
            }
            moneyEdit.setText(WebConstants.priceFormat.format(price));
        }
        // Moves the cursor to the end of the prefilled amount.
        moneyEdit.setSelection(moneyEdit.getText().toString().length());
    }

    /**
     * Uses the same rule as fillRefundPrice but writes only the ceiling label. It can therefore be
     * rerun after goods or counts change without overwriting what the user typed.
     */
    private void fillMaxPrice() {
        if (order.isUsrCoupon() || order.isMultipleOrder()) {
            maxMoneyView.setText(getString(R.string.order_refund_more, order.getMaxPrice()));
        } else {
            float price = 0;
            for (Good good : order.getGoods()) {
                price += Float.parseFloat(good.getBuy_price()) * good.getRefund_sum();
            }
            maxMoneyView.setText(getString(R.string.order_refund_more,
                    WebConstants.priceFormat.format(price)));
        }
    }

    private void showRecStatus() {
        // revc_status 1 or 2 maps to array index 0 or 1. This is called only after the dialog has
        // set one of those values.
        statusView.setText(getResources().getStringArray(R.array.order_rec_status)[order
                .getRevc_status() - 1]);
    }

    private void showReasonDialog(List<RefundBean> reasons) {
        new RefundReasonDialog(this, reasons, selectedReason).show();
    }

    /**
     * The explanation line is hidden when the chosen reason has no text.
     */
    private void selectReason(int index) {
        selectedReason = index;
        ((TextView) findViewById(R.id.tv_select1)).setText(reasons.get(index).getName());
        order.setReasonId(reasons.get(index).getId());
        findViewById(R.id.tv_exlpain).setVisibility(
                TextUtils.isEmpty(reasons.get(index).getText()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_exlpain)).setText(reasons.get(index).getText());
    }

    private boolean validateRefund() {
        // Input is copied into the order first, so even a failed check leaves the order holding
        // the latest text.
        order.setT_price(moneyEdit.getText().toString());
        order.setT_des(descriptionEdit.getText().toString());
        // Checks run in a fixed order and only the first failure is shown: goods, status for type
        // "1", reason, amount, ceiling, description, image.
        if (order.getGoods().isEmpty()) {
            showToast(getString(R.string.ORDER_REFUND_NO_GOODS));
        } else if (order.getRevc_status() == 0 && order.getType().equals("1")) {
            showToast(getString(R.string.ORDER_REFUND_NEED_STATUS));
        } else if (TextUtils.isEmpty(order.getReasonId())) {
            showToast(getString(R.string.ORDER_REFUND_NEED_REASON));
        } else if (TextUtils.isEmpty(order.getT_price().replace(".", ""))) {
            showToast(getString(R.string.ORDER_REFUND_NEED_PRICE));
        } else {
            // The ceiling is recomputed with the same rule as fillMaxPrice. For example, an
            // entered 30 against a ceiling of 28.0 is refused.
            float price = 0;
            if (order.isMultipleOrder() || order.isUsrCoupon()) {
                price = Float.parseFloat(order.getMaxPrice());
            } else {
                for (Good good : order.getGoods()) {
                    price += Float.parseFloat(good.getBuy_price()) * good.getRefund_sum();
                }
            }
            if (Float.parseFloat(order.getT_price()) > price)
                showToast(getString(R.string.ORDER_REFUND_NEED_CHANGE_PRICE));
            else if (TextUtils.isEmpty(order.getT_des())) {
                showToast(getString(R.string.ORDER_REFUND_NEED_DES));
            } else if (order.getRefundImages().isEmpty())
                showToast(getString(R.string.ORDER_REFUND_NEED_IMG));
            else
                return true;
        }
        return false;
    }

    @Override
    public void onRefundChanged(Good good) {
        // Only the ceiling label follows count changes. The amount field keeps its text, and
        // validateRefund still checks it against the new ceiling.
        fillMaxPrice();
    }

    /**
     * url is what the tile shows and path is what the order stores for submission. Both come from
     * the same upload reply.
     */
    void addImage(String url ,final String path) {
        final View c = LayoutInflater.from(this).inflate(R.layout.item_grid_icon, null);
        c.setTag(url);
        ImageView imageView = c.findViewById(R.id.imageView);
        imageView.setLayoutParams(p2);

        // The path is stored before the tile is shown, so the stored paths and the tiles rise
        // together.
        order.getRefundImages().add(path);

        Glide.with(this)
                .load(url)
                .asBitmap()
                .transform(new RoundedCornerTransform(this, 5))
                .into((ImageView) imageView);
        // Deleting removes both the tile and its stored path; remove by value drops the first
        // equal path.
        c.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowLayout.removeView(c);
                order.getRefundImages().remove(path);
                // Child count includes the add button, so fewer than four children means fewer
                // than three images.
                if (flowLayout.getChildCount() < 4) {
                    findViewById(R.id.iv).setVisibility(View.VISIBLE);
                }
            }
        });
        // 最后一个子视图是添加按钮，新图片插在它前面
        flowLayout.addView(c, flowLayout.getChildCount() - 1);
        // With three images plus the add button, the add button is hidden.
        if (flowLayout.getChildCount() > 3) {
            findViewById(R.id.iv).setVisibility(View.GONE);
        }
    }


    public void chooseImage() {
        // Choice 1 opens the gallery with request code 1. Choice 2 keeps the camera's target path
        // in imagePath for onActivityResult.
        new ChooseDialog(this, new ChooseDialog.OnChooseListener() {

            @Override
            public void onChoose(int choose) {
                switch (choose) {
                    case 1:
                        ImageUtils.openGallery(OnlyTuiKuanActivity.this, 1);
                        break;
                    case 2:
                        imagePath = ImageUtils.takePhoto(OnlyTuiKuanActivity.this);
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unknown request codes return at once. Cases 1 and 2 reach the upload at the end only
        // when they produced a usable path, and REQUEST_GOODS returns without uploading.
        switch (requestCode) {
            default:
                return;
            case 1:// 图库
                // The earlier path's cache entry is dropped before the gallery result replaces
                // imagePath.
                MyApplication.getInstance().getImageCache().remove(imagePath);
                if (data != null) {
                    // compressImage is called with 1200 and 1200 on the picked URI. A null path
                    // stops before upload.
                    imagePath = ImageUtils.compressImage(this, data.getData(), 1200, 1200);
                    if (imagePath == null)
                        return;
                } else {
                    return;
                }
                break;
            case 2:// 拍照
                // With no file at the path, nothing is uploaded. Otherwise the photo is decoded
                // with 1200 and saved back over the same path.
                if (imagePath != null && new File(imagePath).exists()) {
                    imagePath = ImageUtils.saveBitmap(ImageUtils.decodeBitmap(imagePath, 1200), false, imagePath,
                            1200, 1200);
                    MyApplication.getInstance().getImageCache().put(imagePath);
                    if (imagePath == null)
                        return;
                } else {
                    return;
                }
                break;
            case REQUEST_GOODS:
                if (data != null) {
                    // The returned order replaces this one, so the adapter is pointed at its goods
                    // and the ceiling is redrawn. The amount field is not refilled.
                    order = (Order) data.getSerializableExtra(Order.class.getName());
                    adapter.setItems(order.getGoods());
                    fillMaxPrice();
                }
                return;
        }
        // Each image is uploaded on its own, and addImage turns the reply into a tile.
        sendRequest(new RefundImageUploadRequest(imagePath));
    }
}
