// Stand-in for BGA's QRCodeView: the camera is a device and is not rebuilt here, so the camera, spot,
// scan box and flashlight calls only record their state; a scan reaches the delegate from the host.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码视图
 */
public abstract class QRCodeView extends View {

    private Delegate mDelegate;
    private boolean mCameraOpen = false;
    private boolean mSpotting = false;
    private boolean mScanRectShown = false;
    private boolean mFlashlightOn = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 显示扫描框
     */
    public void showScanRect() {
        mScanRectShown = true;
    }

    /**
     * 打开相机
     */
    public void startCamera() {
        mCameraOpen = true;
    }

    /**
     * 关闭相机，同时停止识别
     */
    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
    }

    /**
     * 开始识别
     */
    public void startSpot() {
        mSpotting = true;
    }

    /**
     * 打开闪光灯
     */
    public void openFlashlight() {
        mFlashlightOn = true;
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    /**
     * 销毁：关闭相机，不再回调
     */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * 扫码回调
     */
    public interface Delegate {

        /**
         * 扫码成功，result 为二维码内容
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 打开相机出错
         */
        void onScanQRCodeOpenCameraError();
    }
}
