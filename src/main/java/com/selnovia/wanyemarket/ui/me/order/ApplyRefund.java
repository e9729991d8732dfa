/*
 * Builds a refund request for one order: the user ticks goods, enters a reason and attaches
 * photos, then submits. onInit reads the Order from the intent, builds the photo picker dialog and
 * the views, and requests the order's goods. Both adapters get the handler: SUBMIT_ACTION,
 * UPDATE_ACTION and CANCEL_ACTION messages recompute the total, ALBUM_REQUEST opens the picker and
 * PHOTO_REQUEST removes a photo. Picked or captured images arrive in onActivityResult and are
 * uploaded, and each upload response appends to the parallel lists uploadedIds and photoPaths.
 * Submitting sends the checked goods, uploaded ids, reason and refundType, then closes with result
 * 5.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.OrderGoodsListRequest;
import com.selnovia.wanyemarket.request.shop.ReturnImageRequest;
import com.selnovia.wanyemarket.request.shop.ReturnRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListProtocol;
import com.selnovia.wanyemarket.protocol.response.ImagePathParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ImageListAdapter;
import com.selnovia.wanyemarket.ui.adapter.RefundGoodsAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

/**
 * 申请退款
 *
 */
@Deprecated
public class ApplyRefund extends Base implements View.OnClickListener {

    /**
     * These codes have two roles: they are handler message codes, and ALBUM_REQUEST and
     * PHOTO_REQUEST are also the request codes matched in onActivityResult, while SUBMIT_ACTION is
     * also passed into ReturnRequest.
     */
    public static final int ALBUM_REQUEST = 1;
    public static final int PHOTO_REQUEST = 2;
    public static final int SUBMIT_ACTION = 3;
    public static final int CANCEL_ACTION = 4;
    public static final int UPDATE_ACTION = 5;
    MyListView goodsListView;
    RefundGoodsAdapter goodsAdapter;
    GridView photoGrid;
    ImageListAdapter photoAdapter;
    TextView totalText;
    EditText reasonEdit;
    /**
     * 选择图片的对话框
     */
    Dialog photoDialog;
    /**
     * 选择图片对话框的布局
     */
    View dialogView;
    public Uri photoUri;
    List<Good> allGoods;
    List<Good> checkedGoods;
    /**
     * Image paths taken from the upload response; entry i pairs with photoPaths entry i, and the
     * handler's removal by position depends on that pairing.
     */
    List<String> uploadedIds;
    List<String> photoPaths;
    public String photoPath;
    Order order;
    /**
     * Sent unchanged with the ReturnRequest; it is set to 2 here and not changed anywhere else in
     * this class.
     */
    int refundType;

    {
        allGoods = new ArrayList<>();
        checkedGoods = new ArrayList<>();
        uploadedIds = new ArrayList<>();
        photoPaths = new ArrayList<>();
        photoPath = "";
        order = new Order();
        refundType = 2;
    }

    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case (ALBUM_REQUEST):
                    photoDialog.show();
                    break;
                case (PHOTO_REQUEST):
                    // msg.obj must be an Integer position. The same index is removed from both
                    // lists so they stay paired, and then the grid is redrawn.
                    int position = (int) msg.obj;
                    photoPaths.remove(position);
                    uploadedIds.remove(position);
                    photoAdapter.setImages(photoPaths);
                    break;
                case SUBMIT_ACTION:
                    updateTotal();
                    break;
                case UPDATE_ACTION:
                    updateTotal();
                    break;
                case CANCEL_ACTION:
                    updateTotal();
                    break;
            }
            return true;
        }
    });

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.initBackNavigation();
        setTitle(R.string.tx_apply_refund);
        initRightTextButton(R.string.bt_submit);
        // The Order extra is read under the full class name; under any other key this is null and
        // initViews fails at order.getId().
        order = (Order) getIntent().getExtras().get(Order.class.getName());
        // Must come before initViews, because once the adapters exist they may post ALBUM_REQUEST,
        // which calls photoDialog.show().
        initPhotoDialog();
        initViews();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // getCheckedGoods() rebuilds checkedGoods here, so the list passed below matches the
        // current ticks. An empty reason is reported first; the goods toast appears only when a
        // reason is present and nothing is ticked.
        if (getCheckedGoods().size() > 0 && !reasonEdit.getText().toString().equals("")) {
            sendRequest(new ReturnRequest(order.getId(), checkedGoods, uploadedIds, SUBMIT_ACTION, reasonEdit.getText().toString(), refundType));
        } else if (reasonEdit.getText().toString().equals("")) {
            showToast("请输入退货退款原因");
        } else {
            showToast(R.string.HINT_SEL_REFUND_GOOD);
        }
    }

    public void initViews() {
        goodsListView = (MyListView) findViewById(R.id.listView);
        goodsAdapter = new RefundGoodsAdapter(this, allGoods, handler);
        goodsListView.setAdapter(goodsAdapter);
        photoGrid = (MyGridView) findViewById(R.id.gridView);
        photoAdapter = new ImageListAdapter(photoPaths, this, handler);
        photoGrid.setAdapter(photoAdapter);
        totalText = (TextView) findViewById(R.id.textView2);
        reasonEdit = (EditText) findViewById(R.id.editText1);
        // Sent last, after the adapters and totalText exist, because its response handler
        // refreshes goodsAdapter and calls updateTotal.
        sendRequest(new OrderGoodsListRequest(order.getId()));
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) throws Exception {
        super.onRequestSuccess(request, responseString);
        if (request instanceof OrderGoodsListRequest) {
            GoodListProtocol parser = new GoodListProtocol();
            parser.parse(responseString);
            // Cleared and refilled in place rather than reassigned, because goodsAdapter and
            // getCheckedGoods both read this same list instance.
            allGoods.clear();
            allGoods.addAll(parser.getGoods());
            goodsAdapter.refresh(allGoods);
            // The server total is stored on the order as its max price, while the displayed total
            // is still recomputed from the checked goods by updateTotal.
            order.setMaxPrice(parser.getTotalPrice());
            updateTotal();
        } else if (request instanceof ReturnImageRequest) {
            ImagePathParser parser = new ImagePathParser();
            parser.parse(responseString);
            // Both lists grow by one at the same index, which keeps uploadedIds paired with
            // photoPaths.
            uploadedIds.add(parser.getImgPath());
            photoPaths.add(parser.getImgUrl());
            photoAdapter.setImages(photoPaths);
        } else if (request instanceof ReturnRequest) {
            // Parsed before setResult and finish, so if parsing throws, the method exits early and
            // the screen stays open.
            new XmlResponseParser().parse(responseString);
            setResult(5);
            showToast(R.string.HINT_SUB_APPLY_REEFUND);
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.album):
                photoDialog.dismiss();
                PhotoUtils
                        .openAlbum(ApplyRefund.this, ALBUM_REQUEST);
                break;
            case (R.id.photo):
                photoDialog.dismiss();
                // The returned path is kept so that the PHOTO_REQUEST branch of onActivityResult
                // can find the captured file.
                photoPath = PhotoUtils
                        .takePhoto(ApplyRefund.this);
                break;
            case (R.id.cancle):
                photoDialog.dismiss();
                break;
        }
    }

    public List<Good> getCheckedGoods() {
        // Rebuilds the shared list from scratch on every call, in allGoods order, and returns that
        // same instance, so earlier callers see each later rebuild.
        checkedGoods.clear();
        for (int i = 0; i < allGoods.size(); i++) {
            if (allGoods.get(i).isCheck()) {
                checkedGoods.add(allGoods.get(i));
            }
        }
        return checkedGoods;
    }

    /**
     * 更新合计
     */
    public void updateTotal() {
        // Only refreshes checkedGoods; the return value is not needed because the field is read
        // below.
        getCheckedGoods();
        MyApplication.getInstance().getLogger().debug(Integer.valueOf(checkedGoods.size()));
        float total = 0;
        for (int i = 0; i < checkedGoods.size(); i++) {
            // buy_price is a string, and Float.parseFloat throws NumberFormatException if it is
            // not numeric. Example: one good at "12.5" with refund_sum 2 and one at "3" with
            // refund_sum 1 give 25.0 + 3.0 = 28.0.
            float buy_price = Float.parseFloat(checkedGoods.get(i).getBuy_price());
            total += (buy_price * checkedGoods.get(i).getRefund_sum());
        }
        // The sum is formatted by WebConstants.priceFormat after a yuan sign; with nothing ticked,
        // the loop is skipped and the formatted 0 is shown.
        totalText.setText("￥" + WebConstants.priceFormat.format(total));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            /**
             * 相册
             */
            case (ALBUM_REQUEST):
                com.selnovia.wanyemarket.MyApplication.getInstance().getLogger().debug(photoPath);
                // A null Intent means no image came back, so nothing is compressed or uploaded.
                if (data != null) {
                    // 获得图片的uri
                    Uri uri = data.getData();
                    // 压缩
                    photoPath = PhotoUtils
                            .compressImage(this, uri,
                                    1200, 1200);
                    // compressImage may give null, and only a non-null path is uploaded. The photo
                    // joins the grid later, when the upload response arrives.
                    if (photoPath != null) {
                        sendRequest(new ReturnImageRequest(photoPath), -1);
                    }
                }
                break;

            /**
             * 拍照
             */
            case (PHOTO_REQUEST):

                // photoPath was set by onClick when takePhoto ran; the existence check skips the
                // upload if no picture was written to that file.
                if (photoPath != null && new File(photoPath).exists()) {
                    // The captured image is reloaded at 1200 and saved back over its own path
                    // before it is uploaded.
                    photoPath = PhotoUtils
                            .saveImage(PhotoUtils.loadImage(photoPath, 1200), false, photoPath, 1200,
                                    1200);
                    com.selnovia.wanyemarket.MyApplication.getInstance().getLogger().info(photoPath);
                    if (photoPath != null) {
                        photoUri = null;
                        sendRequest(new ReturnImageRequest(photoPath), -1);
                    }
                }
                break;

        }

    }

    /**
     * 初始化拍照选择图片对话框
     */
    public void initPhotoDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
        photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = photoDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, with width MATCH_PARENT, pushes the dialog down to the
        // bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoDialog.onWindowAttributesChanged(wl);
        photoDialog.setCanceledOnTouchOutside(true);
        // All three buttons go to onClick, which dismisses the dialog first in each case before
        // opening the album or the camera.
        dialogView.findViewById(R.id.album).setOnClickListener(this);
        dialogView.findViewById(R.id.photo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancle).setOnClickListener(this);
    }

}
