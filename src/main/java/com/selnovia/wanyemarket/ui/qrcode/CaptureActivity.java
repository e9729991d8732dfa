/*
 * Scans a QR code from the camera or from an album image and routes the text it finds. A URL with
 * a goods_id fetches the goods info and opens goods detail; a URL with an sp_id opens that shop;
 * any other text opens search with the text as the key. waitingForGood links the scan callback to
 * the request callbacks: it is set when the goods request goes out and keeps scanning stopped
 * until that request fails. The camera runs between onStart and onStop and is released in
 * onDestroy. The "op" extra is forwarded to goods detail.
 */
package com.selnovia.wanyemarket.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.GoodsInfoRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.UrlUtil;
import com.selnovia.wanyemarket.parser.GroupBuyDetailProtocol;

import java.io.File;

import org.cj.util.ImageUtil;
import org.cj.http.protocol.HttpRequest;

public class CaptureActivity extends Base implements View.OnClickListener, QRCodeView.Delegate {
    QRCodeView scannerView;
    /**
     * Tracks both the flashlight state and the light button's selected state, which are toggled
     * together.
     */
    boolean lightOn = false;
    /**
     * True from the goods request until its failure; a success finishes the activity instead of
     * clearing it.
     */
    boolean waitingForGood = false;
    private static final int REQUEST_CODE = 666;
    /**
     * Defaults to 1 when the intent has no "op" extra, and is passed on unchanged to GoodsDetail.
     */
    int operation = 1;

    @Override
    public void onInit(Bundle savedInstanceState) {

        // The layout is set here directly, and super.onInit is not called.
        setContentView(R.layout.activity_capture1);
        scannerView = (QRCodeView) findViewById(R.id.zxingview);
        scannerView.setDelegate(this);
        // Scanning is started here and again in onStart.
        scannerView.startSpot();


        if (getIntent().hasExtra("op")) {
            operation = getIntent().getExtras().getInt("op");
        }



        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.capture_picture_btn).setOnClickListener(this);
        findViewById(R.id.capture_light_btn).setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened on every onStart and closed in onStop, so returning to the screen
        // reopens it and resumes scanning.
        scannerView.startCamera();
        scannerView.showScanRect();

         scannerView.startSpot();

    }

    @Override
    protected void onStop() {
        // Stops the camera before the superclass handles onStop.
        scannerView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scannerView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onScanQRCodeSuccess(String result) {

        // The result is handled before vibrating and restarting the scan, so a scan that opens
        // another screen still gives feedback. A goods code's scan waits for its good instead, and
        // starts again only if that request fails.
        handleResult(result);
        vibrate();
        if (!waitingForGood) {
            scannerView.startSpot();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A single 200 ms vibration per decoded code.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.capture_picture_btn:
                // Request code 1 is the one onActivityResult handles for album images.
                ImageUtil.openAlbum(CaptureActivity.this, 1);
                break;
            case R.id.capture_light_btn:
                if (lightOn) {
                    lightOn = false;
                    findViewById(R.id.capture_light_btn).setSelected(false);
                    scannerView.closeFlashlight();
                } else {
                    lightOn = true;
                    findViewById(R.id.capture_light_btn).setSelected(true);
                    scannerView.openFlashlight();
                }
                break;

        }
    }

    public void handleResult(String resultString) {

        MyApplication.getInstance().getLogger().debug("result == " + resultString);

        // Empty text, or text that is not a valid URL, goes straight to search.
        if (!DensityUtil.isEmpty(resultString) && UrlUtil.isValidUrl(resultString)) {
            // If a URL carries both goods_id=7 and sp_id=3, the goods branch wins and sp_id is
            // ignored.
            String goodsId = UrlUtil.getParam(resultString, "goods_id");
            String shopId = UrlUtil.getParam(resultString, "sp_id");

            // This is the only branch that keeps the activity open, waiting for the goods request.
            if (!goodsId.equals("")) {
                requestGoodsDetail(goodsId);
            } else if (!shopId.equals("")) {
                Shop shop = new Shop();
                shop.setId(shopId);
                startActivity(new Intent(CaptureActivity.this, ShopIndex.class).putExtra(Shop.class.getName(), shop));
                // Each route other than the goods route starts its screen and finishes this one,
                // so Back does not return to the scanner.
                finish();

            } else {
                startActivity(new Intent(CaptureActivity.this, FilterSearch.class).putExtra("SEARCHKEY", resultString));
                finish();
            }
        } else {
            startActivity(new Intent(CaptureActivity.this, FilterSearch.class).putExtra("SEARCHKEY", resultString));
            finish();
        }
    }

    public void requestGoodsDetail(String goodId) {

           // The flag is set before sending, so onScanQRCodeSuccess sees it as soon as
           // handleResult returns and does not restart scanning.
           waitingForGood = true;
           sendRequest(new GoodsInfoRequest(getCountyId(), goodId));
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable t) {
        super.onRequestFailure(request, t);
        if (request instanceof GoodsInfoRequest) {
            waitingForGood = false;
            // A failed goods lookup clears the flag and resumes scanning, so the user can try
            // again.
            scannerView.startSpot();
        }
    }


    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof GoodsInfoRequest) {
            GroupBuyDetailProtocol protocol = new GroupBuyDetailProtocol();
            protocol.parseResponse(result);
            // Passes the parsed good and the forwarded operation, then closes the scanner.
            startActivity(new Intent(CaptureActivity.this, GoodsDetail.class).putExtra(Good.class.getName(), protocol.getGood()).putExtra("op", operation));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择二维码图片
        final String picturePath;
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The image is read at up to 1200x1200, and a null path ends the handling
                    // without any decode.
                    String filePath = ImageUtil.getImagePath(CaptureActivity.this, data.getData(), 1200, 1200);
                    if (filePath == null) {
                        return;
                    }
                    picturePath = filePath;

                    break;
                } else {
                    return;
                }
            case 2:
                if ("" != null && new File("").exists()) {
                    String filePath = ImageUtil.saveBitmap(ImageUtil.decodeBitmap("", 1200), false, "", 1200, 1200);
                    MyApplication.getInstance().getLogger().info(filePath);
                    if (filePath == null) {
                        return;
                    }
                    picturePath = filePath;
                    break;
                } else {
                    return;
                }
            default:
                // Any other request code is ignored.
                return;
        }
        // Shows the scan frame again before decoding the chosen picture.
        scannerView.showScanRect();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Decoding runs off the main thread.
                return QRCodeDecoder.syncDecodeQRCode(picturePath);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread; an empty result shows a toast, and
                // anything else is routed exactly like a camera scan.
                if (TextUtils.isEmpty(result)) {
                    showToast("未发现二维码");
                } else {
                    handleResult(result);
                }
            }
        }.execute();
    }
}
