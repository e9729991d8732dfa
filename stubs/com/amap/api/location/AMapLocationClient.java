package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: a fake device that, after each
 * startLocation(), posts one fix to the main looper. The fix is read from the system properties
 * stub.location.lat/lng/province/city/district/address (default: 成都市锦江区春熙路); when
 * stub.location.fail is "true" it reports error code 12 (no permission / no GPS) instead.
 */
public class AMapLocationClient {
    /** 定位失败：缺少定位权限或定位开关关闭 */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onLocationChanged(readLocation());
        }
    };

    /**
     * The context is ignored, unlike the AMap SDK client, which uses it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        // Only one fix is posted, whatever the option says. In continuous mode, the AMap SDK
        // default, the SDK keeps reporting every interval until stopLocation().
        handler.post(report);
    }

    /** 停止定位，尚未送达的结果不再回调 */
    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if ("true".equals(System.getProperty("stub.location.fail"))) {
            location.setErrorCode(ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("stub.location.lat", "30.657")));
        location.setLongitude(Double.parseDouble(System.getProperty("stub.location.lng", "104.081")));
        if (option.needAddress) {
            location.setProvince(System.getProperty("stub.location.province", "四川省"));
            location.setCity(System.getProperty("stub.location.city", "成都市"));
            location.setDistrict(System.getProperty("stub.location.district", "锦江区"));
            location.setAddress(System.getProperty("stub.location.address", "四川省成都市锦江区春熙路"));
        }
        return location;
    }
}
