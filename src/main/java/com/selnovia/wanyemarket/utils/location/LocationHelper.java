/*
 * Wraps one AMap location client in a lazily created shared instance. The constructor registers
 * this object as the client's listener and applies default options. Callers then start a single or
 * continuous fix, and every result or failure goes to one static callback. getInstance must run
 * before withCallback, because withCallback returns the instance field. destroy clears that field,
 * so the next getInstance builds a new client.
 */
package com.selnovia.wanyemarket.utils.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.cj.log.AppLogger;

/**
 * Function: 定位辅助(Singleton)
 */

public class LocationHelper implements AMapLocationListener {
    static LocationHelper instance;
    /**
     * Static, so setCallback, withCallback and requestLocation all replace the same callback for
     * every user of the helper.
     */
    private static LocationCallback callback;
    Context context;
    AMapLocationClient client;
    AMapLocationClientOption clientOption;


    private LocationHelper(Context context) {
        this.context = context;
        this.client = new AMapLocationClient(context);
        this.clientOption = new AMapLocationClientOption();
        client.setLocationListener(this);
        configureOptions();
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored while an
     * instance exists.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null)
            instance = new LocationHelper(context);
        return instance;
    }

    public static LocationHelper withCallback(LocationCallback locationCallback) {
        callback = locationCallback;
        // Returns null if getInstance has not created an instance yet.
        return instance;
    }

    public void destroy() {
        if (client != null)
            if (client.isStarted())
                client.stopLocation();
        client.onDestroy();
        // Clearing the instance makes the next getInstance build a fresh client and options.
        instance = null;
    }

    public void stopLocation() {
        if (client != null)
            client.stopLocation();
    }

    public void startLocation() {
        // Continuous mode repeats fixes at the 5000 ms interval set in configureOptions until
        // stopLocation or destroy.
        clientOption.setOnceLocation(false);
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    public void startSingleLocation() {
        clientOption.setOnceLocation(true);
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    /**
     * 请求定位
     *
     * @param locationCallback
     */
    public void requestLocation(LocationCallback locationCallback) {
        // When neither GPS nor network location is enabled, the failure is reported at once and
        // the client is not started; the callback must be non-null here.
        callback = locationCallback;
        if (!isLocationEnabled())
            callback.onLocationFailed();
        else {
            clientOption.setOnceLocation(true);
            client.setLocationOption(clientOption);
            client.startLocation();
        }
    }

    public void configureOptions() {
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(true);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        if (clientOption.isOnceLocationLatest())
            clientOption.setOnceLocationLatest(true);
        clientOption.setWifiActiveScan(true);
        clientOption.setMockEnable(false);
        // The interval only matters in continuous mode; single-fix calls switch once-location back
        // on.
        clientOption.setInterval(5000);
        client.setLocationOption(clientOption);
    }

    //  ------------------------------------------------getter/setter------------------------------------------------

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // The callback must be set before the client delivers a result. An error code of 0 is
        // AMap's success code; any other code, or a null location, is reported as a failure.
        if (location != null) {
            AppLogger.getInstance().debug(location.getErrorCode());
            if (location.getErrorCode() == 0) {
                AppLogger.getInstance().debug(location.toStr());
                callback.onLocationSuccess(location);
            } else {
                callback.onLocationFailed();
            }
        } else {
            callback.onLocationFailed();
        }
    }

    /**
     * True if either the GPS or the network provider is enabled.
     */
    boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
